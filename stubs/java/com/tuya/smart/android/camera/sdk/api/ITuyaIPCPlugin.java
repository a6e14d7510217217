// Stand-in for the IPC SDK's plugin contract (vendor camera SDK, not served).
package com.tuya.smart.android.camera.sdk.api;

/**
 * Stand-in for the IPC SDK's plugin contract (vendor camera SDK, not served): the component that
 * hands out the IPC core.
 */
public interface ITuyaIPCPlugin {
    ITuyaIPCCore getIPCInstance();
}
