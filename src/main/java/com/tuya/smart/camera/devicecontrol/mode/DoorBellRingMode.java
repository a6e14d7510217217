package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the doorbell ring switch (doorbell_ring_exist) data point.
 */
public enum DoorBellRingMode {
    CLOSE("0"),
    OPEN("1");

    private final String dpValue;

    DoorBellRingMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
