package com.tuya.smart.camera.base.callback;

/**
 * Answer to the "stop the recording?" check: the recording is stopped (or none ran), or it goes on.
 */
public interface RecordCallback {
    void onStop();

    void onContinue();
}
