package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the base station storage (station_storage_set) data point.
 */
public enum StationStorageMode {
    SD("0"),
    HDD("1");

    private final String dpValue;

    StationStorageMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
