package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the night vision light (nightvision_mode) data point.
 */
public enum NightVisionMode {
    AUTO("auto"),
    IR("ir_mode"),
    COLOR("color_mode");

    private final String dpValue;

    NightVisionMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
