package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the cruise route (cruise_mode) data point.
 */
public enum MemoryCruiseMode {
    PANORAMA("0"),
    COLLECTION_POINT("1");

    private final String dpValue;

    MemoryCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
