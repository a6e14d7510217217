package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the PIR sensitivity (pir_switch) data point.
 */
public enum PIRMode {
    CLOSE("0"),
    LOW("1"),
    MIDDLE("2"),
    HIGH("3");

    private final String dpValue;

    PIRMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
