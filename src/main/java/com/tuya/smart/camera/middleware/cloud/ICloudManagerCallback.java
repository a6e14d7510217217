/*
 * Reports a single URL on success, or an integer error code on failure.
 */
package com.tuya.smart.camera.middleware.cloud;

public interface ICloudManagerCallback {
    void onSuccess(String url);

    void onError(int errorCode);
}
