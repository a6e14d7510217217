package com.tuya.loguploader.api;

/**
 * Hears of a log upload; called on the main thread.
 */
public interface UploadCallback {
    void onStart();

    void onSuccess();

    void onFailed(String code, String error);
}
