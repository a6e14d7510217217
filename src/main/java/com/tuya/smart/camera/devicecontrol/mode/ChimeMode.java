package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the chime type (chime_settings) data point.
 */
public enum ChimeMode {
    MECHIANEL("0"),
    DIGITAL("1"),
    WITHOUT("2"),
    NONE("3");

    private final String dpValue;

    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
