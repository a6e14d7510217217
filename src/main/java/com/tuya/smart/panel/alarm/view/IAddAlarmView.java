/*
 * Declares what the add-alarm screen must provide to its caller: the picked hour and minute and a
 * title colour. It also takes back the repeat-time text, the alarm data-point list and a 12- or
 * 24-hour time mode.
 */
package com.tuya.smart.panel.alarm.view;

import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.List;

public interface IAddAlarmView {
    /**
     *
     * @return 小时
     */
    int getHour();

    /**
     *
     * @return 分钟
     */
    int getMinute();

    /**
     * 标题的分割色
     */
    int getTitleSegmentColor();
    /**
     *
     * @param repeatShowTime 重复的时间显示
     */
    void setRepeatShowTime(String repeatShowTime);

    void update(List<AlarmDpBean> list);

    void updateTimeMode(TimeMode mode);

    public static enum TimeMode {
        MODE_12,
        MODE_24;

        private TimeMode() {

        }
    }
}
