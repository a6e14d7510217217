package com.tuya.smart.camera.devicecontrol.operate;

/**
 * Result of one data-point publish: onSuccess when the device has taken it. The settings screens
 * implement the same results as onPublishDpsSuccess / onPublishDpsFail.
 */
public interface IPublishDpsCallback {
    default void onSuccess() {
        onPublishDpsSuccess();
    }

    default void onFailure(String code, String error) {
        onPublishDpsFail(code, error);
    }

    default void onPublishDpsSuccess() {
    }

    default void onPublishDpsFail(String errorCode, String errorMsg) {
    }
}
