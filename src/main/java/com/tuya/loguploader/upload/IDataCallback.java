package com.tuya.loguploader.upload;

/**
 * Hears of one stored file: the file and its StorageInfo.
 */
public interface IDataCallback {
    void onSuccess(Object file, Object info);

    void onFailed(Object file, Object info, String errCode, String errMsg);
}
