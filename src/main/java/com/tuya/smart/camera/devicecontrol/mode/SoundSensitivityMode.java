package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the sound detection sensitivity (decibel_sensitivity) data point.
 */
public enum SoundSensitivityMode {
    LOW("0"),
    HIGH("1");

    private final String dpValue;

    SoundSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
