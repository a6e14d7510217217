/*
 * Alarm-setting screen that reads a task name from the launching intent and builds a
 * NewDpAddAlarmPresenter with it and the inherited timer wrapper bean.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import unnamed.NewDpAddAlarmPresenter;

public class NewDpAlarmSettingActivity extends AlarmSettingActivity {

    private static final String TAG = "NewDpAlarmSettingActivity";
    private String mTaskName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // The key is read exactly as spelled here. The value is null when the intent lacks it, and
        // that null is passed on to the presenter.
        mTaskName = getIntent().getStringExtra("extro_task_name");
        mAddAlarmPresenter = new NewDpAddAlarmPresenter(this, this, mAlarmTimerWrapperBean, mTaskName);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

}
