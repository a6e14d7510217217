/*
 * Hosts the device sound volume settings and forwards taps, switches and progress changes to a
 * presenter built for the device id; check events are dropped. The static factory stores the id
 * under "extra_camera_uuid". Each time the screen resumes, the presenter resumes and then rebuilds
 * its settings list, so the list is refreshed on every return to the screen.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraVoiceVolumeAdjustPresenter;

public class CameraVoiceVolumeAdjustActivity extends BaseListActivity implements OnItemOperateListener {

    private CameraVoiceVolumeAdjustPresenter mPresenter;
    public static Intent getGotoVoiceVolumeAdjustActivityIntent(String mID, Context context) {

        Intent intent = new Intent(context, CameraVoiceVolumeAdjustActivity.class);
        intent.putExtra("extra_camera_uuid", mID);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so the base setup has run before mDevId is read.
        mPresenter = new CameraVoiceVolumeAdjustPresenter(this, this, mDevId);
    }

    @Override
    public void onResume() {
        // Here the base class resumes first and the presenter after, the reverse of the other
        // screens; none of these calls is null-checked.
        super.onResume();
        mPresenter.onResume();
        // Runs on every resume, not just the first, after the presenter's own onResume.
        mPresenter.updateSettingList();
    }

    @Override
    public void onPause() {
        // The presenter is paused before the base class.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onClick(String key) {
        mPresenter.onClick(key);
    }

    @Override
    public void onSwitched(String key, boolean isChecked) {
        mPresenter.onSwitched(key,isChecked);
    }

    @Override
    public void onProgressChanged(String key, int progress) {
        // The progress value goes through unchanged, with no range check in this class.
        mPresenter.onProgressChanged(key,progress);
    }

    @Override
    public void onChecked(String key, boolean isChecked) {

    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_device_sound);
    }

    @Override
    public void onDestroy() {
        // Released before the base class tears down; no null check, as in resume and pause here.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
