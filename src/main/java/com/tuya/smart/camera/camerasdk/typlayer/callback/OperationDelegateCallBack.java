package com.tuya.smart.camera.camerasdk.typlayer.callback;

/**
 * Result of one camera operation as the panels see it: sessionId of the P2P session, requestId of
 * the command, then the reply data or the error code.
 */
public interface OperationDelegateCallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
