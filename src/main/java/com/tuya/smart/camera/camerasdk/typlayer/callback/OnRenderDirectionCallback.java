package com.tuya.smart.camera.camerasdk.typlayer.callback;

/**
 * Swipes or rocker arrows on the monitor view, turned into pan/tilt directions.
 */
public interface OnRenderDirectionCallback {
    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onCancel();
}
