/*
 * Lets the user pick the device time zone from a list, passing check events to a presenter built
 * from the device id; taps and switches are ignored. This class has no static intent factory of
 * its own. The presenter follows the activity's resume, pause and destroy, each time ahead of the
 * base class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraTimeZoneSelectPresenter;

public class CameraTimeZoneSelectActivity extends BaseListActivity {
    @Override
    public void onClick(String key) {

    }

    @Override
    public void onSwitched(String key, boolean isChecked) {

    }
    private CameraTimeZoneSelectPresenter mPresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter runs after super.onCreate, so the base class setup and mDevId come first.
        initPresenter();
    }

    @Override
    public void onResume() {
        // The null check skips the presenter if it was never set.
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
        // No null check here, unlike resume and pause, so a presenter must exist by now.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter(){
        mPresenter = new CameraTimeZoneSelectPresenter(this,this,mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ty_panel_device_tz);
    }

    @Override
    public void onChecked(String key, boolean isChecked) {
        // Each checked row goes to the presenter with its key and state unchanged.
        mPresenter.onChecked(key,isChecked);
    }


}
