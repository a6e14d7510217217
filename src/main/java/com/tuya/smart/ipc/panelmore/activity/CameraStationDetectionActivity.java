/*
 * Hosts the station detection settings list and routes row taps, switch toggles and progress
 * changes to a presenter tied to the device id, while check events are dropped. The factory intent
 * carries the device id under "extra_camera_uuid". onCreate builds the presenter after the base
 * class's own setup, and resume, pause and destroy reach the presenter before the base class
 * handles each one.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraStationDetectionPresenter;

public class CameraStationDetectionActivity extends BaseListActivity {

    private CameraStationDetectionPresenter mPresenter;

    public static Intent getCameraStationDetectionIntent(String mID, Context context) {

        Intent intent = new Intent(context, CameraStationDetectionActivity.class);
        intent.putExtra("extra_camera_uuid", mID);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so the base setup has already run when mDevId is read here.
        mPresenter = new CameraStationDetectionPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String key) {
        mPresenter.onClick(key);
    }

    @Override
    public void onSwitched(String key, boolean isChecked) {
        mPresenter.onSwitched(key, isChecked);
    }

    @Override
    public void onProgressChanged(String key, int progress) {
        // The progress value is passed through unchanged; this class applies no range check, so
        // any limits live in the presenter or the row itself.
        mPresenter.onProgressChanged(key, progress);
    }

    @Override
    public void onChecked(String key, boolean isChecked) {

    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_station_detection);
    }

    @Override
    public void onResume() {
        // Guarded so a missing presenter skips the call instead of failing.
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
        // Called without a null check, unlike resume and pause; the presenter is released before
        // the base class tears down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
