/*
 * Uploader lifecycle; AnalysisManager.flush calls requestUpload(true) to upload stored logs at
 * once.
 */
package com.tuya.smart.statsdk.api;

public interface UploadCore {
    void start();

    void requestUpload(boolean now);

    void stop();
}
