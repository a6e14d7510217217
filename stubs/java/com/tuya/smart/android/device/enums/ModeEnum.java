// Stand-in for the device cloud SDK's data-point access modes.
package com.tuya.smart.android.device.enums;

public enum ModeEnum {
    RO("ro"), WR("rw"), WO("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
