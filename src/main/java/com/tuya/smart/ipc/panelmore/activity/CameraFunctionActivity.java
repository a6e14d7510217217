/*
 * Shows a list screen of a camera's basic features and hands item clicks and switch toggles to a
 * presenter created in onCreate with the device id; checkbox events are ignored. On every resume
 * the presenter is resumed and then asked to rebuild the settings list, so changes made elsewhere
 * appear when the user returns.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraFunctionPresenter;

public class CameraFunctionActivity extends BaseListActivity {
    private CameraFunctionPresenter mPresenter;

    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraFunctionActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraFunctionPresenter(this, this, mDevId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onPause, super runs first here, and the list is refreshed only after the
        // presenter has resumed.
        mPresenter.onResume();
        mPresenter.updateSettingList();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onClick(String key) {
        mPresenter.onClick(key);
    }

    @Override
    public void onChecked(String key, boolean checkStatus) {

    }

    @Override
    public void onSwitched(String key, boolean switchStatus) {
        mPresenter.onSwitched(key, switchStatus);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_feature_list);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
