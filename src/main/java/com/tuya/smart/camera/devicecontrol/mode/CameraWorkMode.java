package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the work mode (device_work_mode) data point.
 */
public enum CameraWorkMode {
    SAVE_POWER("0"),
    CONTINUOUS("1");

    private final String dpValue;

    CameraWorkMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
