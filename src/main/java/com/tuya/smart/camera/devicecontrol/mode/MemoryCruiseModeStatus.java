package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the cruise state (cruise_status) data point.
 */
public enum MemoryCruiseModeStatus {
    PANORAMA("0"),
    COLLECTION_POINT("1"),
    STOP("2");

    private final String dpValue;

    MemoryCruiseModeStatus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
