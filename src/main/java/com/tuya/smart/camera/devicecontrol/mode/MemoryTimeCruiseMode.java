package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the cruise time (cruise_time_mode) data point.
 */
public enum MemoryTimeCruiseMode {
    ALL_DAY("0"),
    CUSTOM("1");

    private final String dpValue;

    MemoryTimeCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
