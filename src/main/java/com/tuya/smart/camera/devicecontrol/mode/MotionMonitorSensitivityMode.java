package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the motion sensitivity (motion_sensitivity) data point.
 */
public enum MotionMonitorSensitivityMode {
    LOW("0"),
    MIDDLE("1"),
    HIGH("2");

    private final String dpValue;

    MotionMonitorSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
