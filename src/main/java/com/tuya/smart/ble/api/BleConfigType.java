/*
 * Enum that pairs each constant with the string returned by getType; the first two constants name
 * providers and the remaining four name config types.
 */
package com.tuya.smart.ble.api;

public enum BleConfigType {

    PROVIDER_SINGLE_BLE("SingleBleProvider"),
    PROVIDER_MESH("MeshProvider"),

    CONFIG_TYPE_SINGLE("config_type_single"),
    CONFIG_TYPE_WIFI("config_type_wifi"),
    CONFIG_TYPE_TOGETHER("config_type_together"),
    CONFIG_TYPE_SIG_TOGETHER("config_type_together_sig");

    private String type;

    private BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
