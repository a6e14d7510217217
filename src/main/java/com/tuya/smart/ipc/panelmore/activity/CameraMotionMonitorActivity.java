/*
 * Backs the motion detection feature list for one camera, using the shared list screen from
 * BaseListActivity. The static factory puts the device id into the launch intent. onCreate builds
 * a MotionMonitorPresenter from the inherited mDevId. Every list callback (item click, switch
 * toggle and checkbox change) goes straight to that presenter, and so do the resume, pause and
 * destroy hooks.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.MotionMonitorPresenter;

public class CameraMotionMonitorActivity extends BaseListActivity {

    private MotionMonitorPresenter mPresenter;

    /**
     * Stores devId under the extra_camera_uuid key, the same key every activity in this package
     * uses for its launch intent.
     */
    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraMotionMonitorActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MotionMonitorPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String item) {
        mPresenter.onClick(item);
    }

    @Override
    public void onSwitched(String item, boolean isChecked) {
        mPresenter.onSwitched(item, isChecked);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        mPresenter.onChecked(item, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_alarm_detected_feature_list);
    }


    @Override
    public void onResume() {
        // Null-checked because mPresenter is assigned only in onCreate. The presenter's hook runs
        // before the base class resumes.
        if(mPresenter != null){
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(mPresenter != null){
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // There is no null check here, so this relies on onCreate having created the presenter.
        // The presenter is torn down before the base class is destroyed.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
