/*
 * Declares the alarm list screen's callbacks, which refresh the whole list, one item's switch
 * button, or remove a single item.
 */
package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public interface IAlarmListView {


    int getTitleColorSegment();
    /**更新闹钟列表
     */
    void update(ArrayList<AlarmTimerBean> list);

    /**更新列表开关按钮
     * @param bean
     */
    void updateListSwitchButton(AlarmTimerBean bean);

    /**
     * 删除item
     */
    void delete(AlarmTimerBean bean);

}
