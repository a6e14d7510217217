/*
 * Splits a storage report on "|" into total, used and free strings, read back through getters. A
 * missing second or third part becomes "0".
 */
package com.tuya.smart.camera.devicecontrol.bean;

/**
 * A storage's capacity as the device reports it, "total|used|free" in KB.
 */
public class CameraSDInfoBean {
    private String totalSpace;
    private String videoSpace;
    private String freeSpace;

    public CameraSDInfoBean(String value) {
        // String.valueOf turns a null input into the text "null". Trailing empty parts are dropped
        // by split, so "2048|1024" gives free "0".
        String[] parts = String.valueOf(value).split("\\|");
        totalSpace = parts[0];
        videoSpace = parts.length > 1 ? parts[1] : "0";
        freeSpace = parts.length > 2 ? parts[2] : "0";
    }

    public String getTotalSpace() {
        return totalSpace;
    }

    public String getVideoSpace() {
        return videoSpace;
    }

    public String getFreeSpace() {
        return freeSpace;
    }
}
