/*
 * Shows the motion alarm interval choices for one camera as a list handled by the base list
 * activity. The logic sits in CameraMotionAlarmInterValPresenter, which this activity creates
 * after the base setup in onCreate. The activity forwards resume, pause and destroy to it before
 * the base class runs. It passes each check event on with the row id and the new state, and switch
 * and click events do nothing.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraMotionAlarmInterValPresenter;

public class CameraMotionAlarmInterValActivity extends BaseListActivity {

    private CameraMotionAlarmInterValPresenter mPresenter;

    public static Intent getCameraMotionAlarmInterValActivityIntent(String uuid, Context context) {
        Intent intent = new Intent(context, CameraMotionAlarmInterValActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onResume() {
        // Forwarded before super, so the presenter reacts ahead of the base list activity in both
        // resume and pause.
        if (null != mPresenter) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (null != mPresenter) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        mPresenter = new CameraMotionAlarmInterValPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_alarm_interval);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {

    }

    @Override
    public void onClick(String id) {

    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The presenter receives the chosen row's id and checked state and handles the interval
        // change.
        mPresenter.onChecked(id, isChecked);
    }

}
