package com.tuya.smart.camera.devicecontrol.operate;

/**
 * A camera's device events, as the device manager hears them from the cloud.
 */
public interface OnDeviceChangedListener {
    void onDeviceDpUpdate(String dps);

    void onDeviceRemoved();

    void onDeviceStatusChanged(boolean online);

    void onDeviceNetworkStatusChanged(boolean status);

    void onDeviceInfoUpdate();
}
