package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the picture flip (basic_flip_mode) data point.
 */
public enum CameraFlipMode {
    NORMAL("0"),
    HORIZONTAL("1"),
    VERTICAL("2"),
    ROTATE("3");

    private final String dpValue;

    CameraFlipMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
