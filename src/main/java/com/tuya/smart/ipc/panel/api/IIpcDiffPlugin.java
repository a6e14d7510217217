/*
 * Declares the hooks camera code uses to reach platform pieces: native library loading, task
 * execution, image cache eviction, several logging and APM channels, and factories for P2P and
 * cloud camera objects.
 */
package com.tuya.smart.ipc.panel.api;

import java.util.Map;

public interface IIpcDiffPlugin {
    void loadLibrary(String libName);

    void execute(Runnable runnable);

    void frescoEvictFromCache(String url);

    void sendLog(String log);

    void sendIPCSDKVisionLog(String log);

    void sendNativeLog(String log);

    /**
     * Returned as Object, so callers must cast it to the camera type they expect.
     */
    Object createCameraP2P(int p2pType, String devId);

    String getClientTraceId(String devId);

    void sendAPMLog(String key, String value);

    void sendAPMLog(String key, Map data);

    void sendCameraLog(Map<String, Object> data);

    void sendCameraLog(String event, Map<String, Object> data);

    void uploadCameraLog(int type, String log);

    int transformType(int type);

    void sendFullLinkStartLog(String eventId, Object data);

    void sendFullLinkLog(String eventId, String step, Object data, String status, String extra, long timestamp);

    /**
     * The cloud-storage player, an ITYCloudCamera; null where the platform links none.
     */
    Object createCloudCamera(String devId);
}
