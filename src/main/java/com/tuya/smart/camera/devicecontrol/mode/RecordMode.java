package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the SD recording mode (record_mode) data point.
 */
public enum RecordMode {
    EVENT("1"),
    CONTINUOUS("2");

    private final String dpValue;

    RecordMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
