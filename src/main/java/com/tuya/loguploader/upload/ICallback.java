/*
 * Result of a StorageService.report call: success, or an error code and message.
 */
package com.tuya.loguploader.upload;

public interface ICallback {
    void onSuccess();

    void onFailed(String errCode, String errMsg);
}
