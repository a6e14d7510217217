/*
 * Lists the night vision modes for one camera. A CameraNightVisionModePresenter is created in
 * onCreate for the inherited mDevId. The only user input passed to it is a checkbox change;
 * onClick and onSwitched are empty. The presenter also gets resume and pause calls when it is set,
 * and always gets destroy, each before the base class runs its own handler.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraNightVisionModePresenter;

public class CameraNightVisionModeActivity extends BaseListActivity {
    private CameraNightVisionModePresenter mPresenter;


    /**
     * Returns an intent carrying devId under extra_camera_uuid, the key every screen in this
     * package reads it from.
     */
    public static Intent getGotoNightVisionModeActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraNightVisionModeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraNightVisionModePresenter(this, this, mDevId);
    }


    @Override
    public void onClick(String item) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        // Passes the tapped row label and its new checked state through unchanged.
        mPresenter.onChecked(item, isChecked);
    }


    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_nightvision_mode);
    }

    @Override
    public void onResume() {
        // Skipped when the presenter is still null, because it is assigned only during onCreate.
        if(mPresenter != null){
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
        // Unguarded, unlike resume and pause, so it assumes onCreate set mPresenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
