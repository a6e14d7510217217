package com.tuya.smart.camera.camerasdk.typlayer.callback;

/**
 * Result of one player command as the player reports it, with the camera object it came from.
 */
public interface OperationCallBack {
    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}
