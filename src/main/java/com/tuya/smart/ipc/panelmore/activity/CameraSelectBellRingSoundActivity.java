/*
 * Lets the user pick the ring tune of a doorbell camera from a checkable list. onCreate creates a
 * CameraSelectBellRingSoundPresenter for the inherited mDevId. onChecked passes each checkbox
 * change to the presenter. Resume, pause and destroy are forwarded to it ahead of the base class
 * handlers, with the first two skipped while the presenter is null. Clicks and switch toggles do
 * nothing here.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSelectBellRingSoundPresenter;

public class CameraSelectBellRingSoundActivity extends BaseListActivity {
    private CameraSelectBellRingSoundPresenter mPresenter;


    /**
     * Packs devId under the extra_camera_uuid key so the opened screen works on that device.
     */
    public static Intent getGotoCameraSelectBellRingSoundActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraSelectBellRingSoundActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraSelectBellRingSoundPresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        // Forwards the tapped row label and its new checked state unchanged.
        mPresenter.onChecked(item, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_ring_tune_select);
    }

    @Override
    public void onResume() {
        // Null-checked because only onCreate assigns mPresenter.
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
        // Assumes onCreate created the presenter, since the call is unguarded.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(String item) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }
}
