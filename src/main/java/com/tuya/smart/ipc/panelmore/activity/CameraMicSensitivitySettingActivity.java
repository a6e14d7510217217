/*
 * Shows the microphone sensitivity options for one camera as a list handled by the base list
 * activity. A CameraMicSensitivitySettingPresenter is created with this activity passed twice.
 * Each check event goes to it with the row id and the new state, and switch and click events do
 * nothing.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraMicSensitivitySettingPresenter;

public class CameraMicSensitivitySettingActivity extends BaseListActivity {

    private CameraMicSensitivitySettingPresenter mPresenter;

    public static Intent getJumpIntent(Context context, String devId) {
        Intent intent = new Intent(context, CameraMicSensitivitySettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_device_mic_sensitivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraMicSensitivitySettingPresenter(this, this, mDevId);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {

    }

    @Override
    public void onClick(String id) {

    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Only check events are handled; the presenter gets the row id and its new checked state.
        mPresenter.onChecked(id, isChecked);
    }
}
