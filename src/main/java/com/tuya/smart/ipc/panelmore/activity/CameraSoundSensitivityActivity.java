/*
 * Shows the camera's sound sensitivity setting as a list screen and hands checked rows to a
 * presenter built for the device id. The static factory puts the device id into the launch intent
 * under "extra_camera_uuid". onCreate builds the presenter, and resume, pause and destroy are
 * forwarded to it. Taps and switch toggles are ignored here, so only check events reach the
 * presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSoundSensitivityPresenter;

public class CameraSoundSensitivityActivity extends BaseListActivity {

    private CameraSoundSensitivityPresenter mPresenter;

    /**
     * Only builds the intent; the caller starts it, and the id is stored as a plain string extra.
     */
    public static Intent getCameraSoundSensitivityActivityIntent(String mID, Context context){

        Intent intent = new Intent(context, CameraSoundSensitivityActivity.class);
        intent.putExtra("extra_camera_uuid", mID);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    private void initPresenter(){
        // This activity fills both of the first two arguments, and mDevId comes from the base
        // class, which has finished its own onCreate by the time this runs.
        mPresenter = new CameraSoundSensitivityPresenter(this,this,mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sound_sensitivity);
    }

    @Override
    public void onClick(String key) {

    }

    @Override
    public void onSwitched(String key, boolean isChecked) {

    }

    @Override
    public void onChecked(String key, boolean isChecked) {
        mPresenter.onChecked(key,isChecked);
    }

    @Override
    public void onResume() {
        // The presenter is resumed before the base class handles the resume, and the null check
        // skips the call if no presenter was set.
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
        // Unlike resume and pause there is no null check, so this relies on onCreate having built
        // the presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
