/*
 * Basic feature list screen on the shared list base that forwards item clicks and switch toggles
 * to CameraFunctionPresenter and rebuilds the list each time it returns to the foreground.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.presenter.CameraFunctionPresenter;

public class CameraFunctionActivity extends BaseListActivity {
    private CameraFunctionPresenter mPresenter;

    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraFunctionActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraFunctionPresenter(this, this, mDevId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display too, because the presenter is created in onCreate before onResume,
        // and again whenever the screen comes back to the foreground.
        mPresenter.updateSettingList();
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onChecked(String id, boolean curChecked) {
    }

    @Override
    public void onSwitched(String id, boolean curChecked) {
        mPresenter.onSwitched(id, curChecked);
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_basic_feature_list);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class detaches the activity.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
