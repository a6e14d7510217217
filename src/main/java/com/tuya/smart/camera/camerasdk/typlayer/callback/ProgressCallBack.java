/*
 * Reports how far one request has got, keyed by session id and request id.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface ProgressCallBack {
    /**
     * progress runs from 0 to 100.
     */
    void onProgress(int sessionId, int requestId, int progress, Object camera);
}
