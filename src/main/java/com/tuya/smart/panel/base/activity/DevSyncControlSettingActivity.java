/*
 * Shows the static layout for device synchronized-control settings and reports its class name as
 * page name; no views are wired and no data is loaded.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

public class DevSyncControlSettingActivity extends BaseActivity {

    private static final String TAG = "DevSyncControlSettingActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_sync_control_setting);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
