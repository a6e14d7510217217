package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the infrared night vision (basic_nightvision) data point.
 */
public enum NightStatusMode {
    AUTO("0"),
    CLOSE("1"),
    OPEN("2");

    private final String dpValue;

    NightStatusMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
