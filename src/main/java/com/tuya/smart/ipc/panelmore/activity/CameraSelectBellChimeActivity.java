/*
 * Shows the chime type choices for a doorbell camera. onCreate calls initPresenter, which builds a
 * SelectChimePresenter for the inherited mDevId. Checkbox changes are the only list events
 * forwarded; clicks and switch toggles are ignored. Resume and pause reach the presenter when it
 * exists, and destroy always calls it, each before the base class runs its own handler.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.SelectChimePresenter;

public class CameraSelectBellChimeActivity extends BaseListActivity {

    private SelectChimePresenter mPresenter;


    /**
     * Returns an intent with devId stored under extra_camera_uuid, the key used by every screen in
     * this package.
     */
    public static Intent gotoSelectBellChimeActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraSelectBellChimeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onClick(String item) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {
    }


    @Override
    public void onResume() {
        // Guarded because mPresenter is assigned only by initPresenter during onCreate.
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
        // Relies on initPresenter having run, since there is no null check.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        // Declared after its caller. onCreate invokes it once, after super.onCreate.
        mPresenter = new SelectChimePresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_chime_type);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        mPresenter.onChecked(item, isChecked);
    }
}
