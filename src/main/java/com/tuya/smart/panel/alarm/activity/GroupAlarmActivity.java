/*
 * Alarm screen for a device group: it reads the group id from the launching intent and hands it,
 * along with the gateway id, device id and dp beans, to a GroupAlarmPresenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import unnamed.GroupAlarmPresenter;

public class GroupAlarmActivity extends AlarmActivity {

    public static final String EXTRA_GROUP_ID = "extra_group_id";

    private long mGroupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        // The id falls back to -1 when the intent carries no group extra.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
    }

    @Override
    protected void initPresenter() {
        mAlarmPresenter = new GroupAlarmPresenter(this, this, mGwId, mDevId, mGroupId, mAlarmDpBeanList);
    }
}
