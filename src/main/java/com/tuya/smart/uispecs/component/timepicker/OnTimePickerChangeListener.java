package com.tuya.smart.uispecs.component.timepicker;

/**
 * Both ends of the picked period as "HH:mm", reported on every change.
 */
public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}
