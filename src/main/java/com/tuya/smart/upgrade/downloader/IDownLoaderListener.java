/*
 * Gets Downloader's whole-percent progress, ERROR_HTTP or ERROR_IO errors, and finish.
 */
package com.tuya.smart.upgrade.downloader;

public interface IDownLoaderListener {
    void onDownloadProgress(int progress);

    void onDownloadError(int type, String errorMsg);

    void onDownloadFinish();
}
