/*
 * Group variant of the timer settings page that only swaps in GroupAddAlarmPresenter, with an
 * empty task name.
 */
package com.tuya.smart.panel.alarm.activity;

import unnamed.GroupAddAlarmPresenter;

/**
 * 群组定时设置页面。
 */

public class GroupAddAlarmActivity extends AlarmSettingActivity {

    @Override
    protected void initPresenter() {
        mAddAlarmPresenter = new GroupAddAlarmPresenter(this, this, mAlarmTimerWrapperBean, "");
    }
}
