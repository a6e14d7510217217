/*
 * Alarm list screen that builds a NewDpAlarmPresenter from the device id, task name, dp beans and
 * an optional group id. It reports its own class name as the page name.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import unnamed.NewDpAlarmPresenter;

public class NewDpAlarmActivity extends AlarmActivity{
    private static final String TAG = "NewDpAlarmActivity";

    public static String EXTRA_GROUP_ID = "extra_group_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
    }

    @Override
    protected void initPresenter() {
        // The group id is read straight from the intent. It falls back to 0 when the extra is
        // absent, not to the -1 that GroupAlarmActivity uses.
        long mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        mAlarmPresenter = new NewDpAlarmPresenter(this, this, mDevId, mTaskName, mGroupId, mAlarmDpBeanList);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

}
