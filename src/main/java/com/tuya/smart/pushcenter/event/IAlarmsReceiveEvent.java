/*
 * Callback that receives a group of pushed alarms as one event.
 */
package com.tuya.smart.pushcenter.event;

import com.tuya.smart.pushcenter.bean.PushAlarmGroupBean;

public interface IAlarmsReceiveEvent {
    void onEventMainThread(PushAlarmGroupBean event);
}
