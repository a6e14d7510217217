/*
 * One callback that carries the view's zoom scale as a float.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OnRenderZoomListener {
    void onZoomChanged(float scale);
}
