/*
 * Backs the PIR settings screen for one camera, using the shared list activity. onCreate builds a
 * CameraPIRPresenter from the inherited mDevId. Only checkbox changes reach it; clicks and switch
 * toggles are ignored. Resume and pause go to the presenter when it exists, and destroy goes to it
 * without a check.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraPIRPresenter;

/**
 * PIR开启关闭
 */
public class CameraPIRActivity extends BaseListActivity {

    private CameraPIRPresenter mPresenter;


    /**
     * Puts devId under extra_camera_uuid so the new activity is bound to that device.
     */
    public static Intent getGotoPIRActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraPIRActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraPIRPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String item) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        // The row label and its new checked state go to the presenter as they are.
        mPresenter.onChecked(item, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_pir_switch);
    }


    @Override
    public void onResume() {
        // Guarded, since mPresenter is set only in onCreate; this hook runs before the base class
        // resumes.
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
        // Depends on onCreate having assigned the presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }

}
