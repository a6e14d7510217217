package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the lens zoom (zoom_control) data point.
 */
public enum CameraFocus {
    SHRINK("0"),
    ENLARGE("1");

    private final String dpValue;

    CameraFocus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
