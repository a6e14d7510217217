package com.tuya.smart.camera.devicecontrol.operate;

/**
 * Result of one data-point publish: onSuccess when the device has taken it.
 */
public interface IPublishDpsCallback {
    void onSuccess();

    void onFailure(String code, String error);
}
