/*
 * Shows the ONVIF settings list for one camera. A CameraOnVifPresenter built from the inherited
 * mDevId receives item clicks, and switch toggles go to its onSwitch method. Checkbox changes are
 * ignored. No lifecycle hooks are forwarded.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraOnVifPresenter;

public class CameraOnVifActivity extends BaseListActivity {
   /**
    * Package-private and assigned once in onCreate.
    */
   CameraOnVifPresenter mPresenter;

    public static Intent cameraOnVifActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraOnVifActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraOnVifPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.Onvif);
    }


    @Override
    public void onClick(String item) {
        mPresenter.onClick(item);
    }

    @Override
    public void onSwitched(String item, boolean isChecked) {
        // The presenter's method here is onSwitch, not onSwitched. The row label and the new state
        // are passed unchanged.
        mPresenter.onSwitch(item,isChecked);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {

    }
}
