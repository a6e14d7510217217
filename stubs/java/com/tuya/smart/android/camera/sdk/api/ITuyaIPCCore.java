// Stand-in for the IPC SDK's core contract (vendor camera SDK, not served).
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

/**
 * Stand-in for the IPC SDK's core contract (vendor camera SDK, not served): camera sessions by
 * device id.
 */
public interface ITuyaIPCCore {
    ITuyaSmartCameraP2P createCameraP2P(String devId);
}
