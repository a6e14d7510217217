// Stand-in for the platform's IPC diff plugin that links the native camera players (libTYCameraSDK, not available here).
package com.tuya.smart.camera.ipccamerasdk.standin;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.utils.FrescoUtils;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

import java.util.Map;

/**
 * Stand-in for the platform's IPC diff plugin, the piece that links the native camera players
 * (libTYCameraSDK and friends, not available here). Library loading has nothing to load; every
 * camera it creates is a StandInCameraP2P, every cloud-storage player a StandInCloudCamera; logs go
 * to the log.
 */
public class IpcDiffPluginImpl implements IIpcDiffPlugin {
    private static final String TAG = "IpcDiffPlugin";

    @Override
    public void loadLibrary(String libName) {
        L.d(TAG, "loadLibrary " + libName + ": played by the stand-in camera");
    }

    @Override
    public void execute(Runnable runnable) {
        UPThreadPoolManager.getInstance().execute(runnable);
    }

    @Override
    public void frescoEvictFromCache(String url) {
        FrescoUtils.evictFromCache(url);
    }

    @Override
    public void sendLog(String log) {
        L.d(TAG, log);
    }

    @Override
    public void sendIPCSDKVisionLog(String log) {
        L.d(TAG, "sdk version " + log);
    }

    @Override
    public void sendNativeLog(String log) {
        L.d(TAG, log);
    }

    @Override
    public Object createCameraP2P(int p2pType, String devId) {
        return new StandInCameraP2P(p2pType, devId);
    }

    @Override
    public Object createCloudCamera(String devId) {
        return new StandInCloudCamera();
    }

    @Override
    public String getClientTraceId(String devId) {
        return devId + "_" + System.currentTimeMillis();
    }

    @Override
    public void sendAPMLog(String key, String value) {
        L.d(TAG, key + ": " + value);
    }

    @Override
    public void sendAPMLog(String key, Map data) {
        L.d(TAG, key + ": " + data);
    }

    @Override
    public void sendCameraLog(Map<String, Object> data) {
        L.d(TAG, String.valueOf(data));
    }

    @Override
    public void sendCameraLog(String event, Map<String, Object> data) {
        L.d(TAG, event + ": " + data);
    }

    @Override
    public void uploadCameraLog(int type, String log) {
        L.d(TAG, log + " " + type);
    }

    /**
     * P2P types 2 and 4 are both played by the Tuya P2P player (provider 2); other types name
     * their provider themselves.
     */
    @Override
    public int transformType(int type) {
        return type == 4 ? 2 : type;
    }

    @Override
    public void sendFullLinkStartLog(String eventId, Object data) {
        L.d(TAG, eventId + ": " + data);
    }

    @Override
    public void sendFullLinkLog(String eventId, String step, Object data, String status, String extra, long timestamp) {
        L.d(TAG, eventId + " " + step + " " + status);
    }
}
