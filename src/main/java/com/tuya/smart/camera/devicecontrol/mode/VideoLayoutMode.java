package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the picture layout (video_layout) data point.
 */
public enum VideoLayoutMode {
    SINGLE("0"),
    SPLIT("1");

    private final String dpValue;

    VideoLayoutMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
