package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the doorbell message receipt (doorbell_feedback) data point.
 */
public enum DoorBellFeedbackMode {
    RECEIVED("0"),
    READ("1");

    private final String dpValue;

    DoorBellFeedbackMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
