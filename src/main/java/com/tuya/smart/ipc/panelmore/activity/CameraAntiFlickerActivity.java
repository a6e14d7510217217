/*
 * Shows the anti-flicker settings list for one camera. The list's check events and its lifecycle
 * are forwarded to a CameraAntiFlickerPresenter, which is built in onCreate from the inherited
 * mDevId. The intent helper puts the device id under extra_camera_uuid.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraAntiFlickerPresenter;

public class CameraAntiFlickerActivity extends BaseListActivity {
    private CameraAntiFlickerPresenter mPresenter;

    public static Intent getGotoAntiFlickerActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraAntiFlickerActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. The resume, pause and destroy hooks below forward to this
        // presenter.
        mPresenter = new CameraAntiFlickerPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_anti_flicker);
    }

    /**
     * The presenter resumes before the base class, and in onPause it pauses before the base class.
     */
    @Override
    public void onResume() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // There is no null check here, unlike onResume and onPause, so onCreate must have run
        // first.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(String data) {

    }

    @Override
    public void onChecked(String key, boolean checked) {
        // Only checked events reach the presenter. Clicks and switches do nothing on this screen.
        mPresenter.onChecked(key, checked);

    }


    @Override
    public void onSwitched(String key, boolean checked) {

    }
}
