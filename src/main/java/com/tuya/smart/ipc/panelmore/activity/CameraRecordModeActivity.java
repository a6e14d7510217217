/*
 * Shows the SD card recording mode choices for one camera. onCreate calls initPresenter, which
 * builds a CameraRecordModePresenter for the inherited mDevId. Checkbox changes are the only list
 * events passed on; onClick and onSwitched are empty. The presenter's resume and pause run when it
 * exists, and its destroy runs unconditionally, each ahead of the base class handler.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraRecordModePresenter;

public class CameraRecordModeActivity extends BaseListActivity {
    private CameraRecordModePresenter mPresenter;


    /**
     * Returns the launch intent with devId stored under the extra_camera_uuid key shared by this
     * package.
     */
    public static Intent gotoCameraRecordModeActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraRecordModeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }
    private void initPresenter() {
       // Called once from onCreate after the base class has run its own onCreate.
       mPresenter = new CameraRecordModePresenter(this, this, mDevId);
    }


    @Override
    public void onClick(String item) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sdcard_record_mode_settings);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        // The row label and its checked state pass through unchanged.
        mPresenter.onChecked(item, isChecked);

    }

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
        // No null check, so this assumes initPresenter ran during onCreate.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
