package com.tuya.smart.scene.condition.view;

/**
 * Time and repeat days of a timer condition.
 */
public interface IConditionTimerView {
    enum TimeMode {
        MODE_12, MODE_24
    }

    void updateTimeMode(TimeMode timeMode, boolean isDefault, String value);

    String setRepeatShowTime(String repeatTime);

    int getHour();

    int getMinute();
}
