/*
 * Shows the video layout choices as a list; checking a row is the only event passed on, to a
 * presenter created for the device id. The static helper only returns the intent, with the id
 * stored under "extra_camera_uuid", and the caller starts it. No resume, pause or destroy calls
 * are forwarded to the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraVideoLayoutPresenter;

public class CameraVideoLayoutActivity extends BaseListActivity {

    private CameraVideoLayoutPresenter mPresenter;

    public static Intent gotoCameraVideoLayoutActivity(String uuid, Context context){

        Intent intent = new Intent(context,CameraVideoLayoutActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after the base class's onCreate, with this activity given as both of the first
        // two arguments.
        mPresenter = new CameraVideoLayoutPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String key) {

    }

    @Override
    public void onSwitched(String key, boolean isChecked) {

    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_video_layout);
    }

    @Override
    public void onChecked(String key, boolean isChecked) {
        // No null check, so this relies on onCreate having built the presenter.
        mPresenter.onChecked(key, isChecked);
    }
}
