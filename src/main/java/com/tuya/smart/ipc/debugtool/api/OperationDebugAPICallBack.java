/*
 * Result callback carrying session and request ids with either response data or an error code.
 */
package com.tuya.smart.ipc.debugtool.api;

public interface OperationDebugAPICallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
