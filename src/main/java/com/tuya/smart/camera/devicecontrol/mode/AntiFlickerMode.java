package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the anti-flicker (basic_anti_flicker) data point.
 */
public enum AntiFlickerMode {
    CLOSE("0"),
    HZ_50("1"),
    HZ_60("2");

    private final String dpValue;

    AntiFlickerMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
