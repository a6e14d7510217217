/*
 * Shows a list screen of a camera's PIR motion-sensor settings and hands switch toggles and slider
 * changes, with their item keys, to a presenter created in onCreate with the device id. Checkbox
 * and click events are ignored. On resume and pause the presenter is notified before the base
 * class and only if it exists. onDestroy calls it without that check.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraIPCPIRPresenter;

public class CameraIPCPIRActivity extends BaseListActivity {
    private CameraIPCPIRPresenter mPresenter;

    public static Intent getGotoIPCPIRActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraIPCPIRActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraIPCPIRPresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String key, boolean checkStatus) {

    }

    @Override
    public void onClick(String key) {

    }

    @Override
    public void onSwitched(String key, boolean switchStatus) {
        // Each switch change reaches the presenter with its item key and new state.
        mPresenter.onSwitched(key, switchStatus);
    }

    @Override
    public void onProgressChanged(String key, int progress) {
        // Slider values reach the presenter as the raw progress integer, tagged with the item key.
        mPresenter.onProgressChanged(key, progress);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_pir_set);
    }

    @Override
    public void onResume() {
        // The presenter only exists once onCreate has run, so it is checked for null before use.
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
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
