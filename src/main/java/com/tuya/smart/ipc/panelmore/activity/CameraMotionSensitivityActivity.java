/*
 * Shows the motion sensitivity choices for one camera as a checkable list. A
 * CameraMotionSensitivityPresenter built in onCreate from the inherited mDevId owns the list data.
 * Only checkbox changes are passed on to it; item clicks and switch toggles do nothing here. The
 * presenter's resume, pause and destroy hooks each run before the matching base-class call.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraMotionSensitivityPresenter;

public class CameraMotionSensitivityActivity extends BaseListActivity {
    private CameraMotionSensitivityPresenter mPresenter;


    /**
     * Builds the launch intent and puts the device id under the extra_camera_uuid key shared
     * across this package.
     */
    public static Intent getCameraMotionSensitivityActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraMotionSensitivityActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }


    @Override
    public void onResume() {
        // This guard covers any resume that happens while mPresenter is still unset. Only onCreate
        // assigns it.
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
        // Relies on initPresenter having run in onCreate, because the field is used without a null
        // check.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        mPresenter = new CameraMotionSensitivityPresenter(this, this, mDevId);

    }

    /**
     * Left empty, so tapping a row does nothing on this screen; selection goes through onChecked
     * instead.
     */
    @Override
    public void onClick(String item) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_motion_sensitivity_settings);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        mPresenter.onChecked(item, isChecked);
    }

}
