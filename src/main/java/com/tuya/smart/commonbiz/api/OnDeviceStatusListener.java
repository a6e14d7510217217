/*
 * Callbacks for a device's online state, its removal and its data point changes.
 */
package com.tuya.smart.commonbiz.api;

public interface OnDeviceStatusListener {

    void onDeviceOnlineChanged(String devId, boolean online);

    void onDeviceRemoved(String devId);

    void onDeviceDataChanged(String devId, String dps);
}
