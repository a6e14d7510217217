/*
 * Shows the camera's work mode choices as a list and passes check events to a presenter created
 * for the device id; taps and switch toggles are ignored. The static factory returns an intent
 * carrying the id under "extra_camera_uuid" for the caller to start. The presenter is created in
 * onCreate and then told about resume, pause and destroy before the base class handles each one.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraWorkModePresenter;

public class CameraWorkModeActivity extends BaseListActivity {
    @Override
    public void onClick(String key) {

    }

    @Override
    public void onSwitched(String key, boolean isChecked) {

    }
    private CameraWorkModePresenter mPresenter;

    public static Intent gotoCameraWorkModeActivityIntent(String uuid, Context context){
        Intent intent = new Intent(context,CameraWorkModeActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the base class has set mDevId up first.
        mPresenter = new CameraWorkModePresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String key, boolean isChecked) {
        // The key and checked state are passed on unchanged.
        mPresenter.onChecked(key, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_camera_mode);
    }

    @Override
    public void onResume() {
        // The null check skips the presenter if it was never built.
        if (mPresenter != null){
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mPresenter != null){
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // No null check here, so a presenter from onCreate is required; it is released before the
        // base class.
        mPresenter.onDestroy();
        super.onDestroy();
    }


}
