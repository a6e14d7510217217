package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the frame rate (ipc_fps) data point.
 */
public enum FPSMode {
    FPS_10("10"),
    FPS_15("15"),
    FPS_20("20");

    private final String dpValue;

    FPSMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
