package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Values of the doorbell ring tone (doorbell_ring_sounds) data point.
 */
public enum DoorBellRingSoundsMode {
    SOUND_1("0"),
    SOUND_2("1"),
    SOUND_3("2");

    private final String dpValue;

    DoorBellRingSoundsMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
