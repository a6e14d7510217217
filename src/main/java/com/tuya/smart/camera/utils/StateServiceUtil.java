/*
 * A static forwarding layer for logging and tracing calls. Each method looks up the plugin through
 * DiffServiceUtil.getDiffPlugin on every call, keeping no cached reference. When the plugin is
 * present it passes the arguments through unchanged; otherwise the call does nothing.
 * getClientTraceId is the only method that returns a value, and it has a fixed fallback.
 */
package com.tuya.smart.camera.utils;

import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

import java.util.Map;

public final class StateServiceUtil {

    private StateServiceUtil() {
    }

    private static IIpcDiffPlugin getService() {
        return DiffServiceUtil.getDiffPlugin();
    }

    /**
     * There are two overloads, one for a String message and one for a raw Map, and each goes to
     * the matching plugin overload.
     */
    public static void sendAPMLog(String traceId, String message) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendAPMLog(traceId, message);
        }
    }

    public static void sendAPMLog(String traceId, Map map) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendAPMLog(traceId, map);
        }
    }

    /**
     * Forwards to the plugin's one-argument sendCameraLog, with no trace id, despite the different
     * method name.
     */
    public static void sendIPCExtraDataLog(Map<String, Object> map) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendCameraLog(map);
        }
    }

    public static void sendCameraLog(String traceId, Map<String, Object> map) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendCameraLog(traceId, map);
        }
    }

    public static void sendLog(String log) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendLog(log);
        }
    }

    public static void sendNativeLog(String log) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendNativeLog(log);
        }
    }

    /**
     * Without a plugin this returns the literal "sdk", whatever traceName is.
     */
    public static String getClientTraceId(String traceName) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            return mIIpcDiffPlugin.getClientTraceId(traceName);
        }
        return "sdk";
    }

    public static void sendFullLinkStartLog(String traceId, Object param) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendFullLinkStartLog(traceId, param);
        }
    }

    /**
     * All six values, including errorCode, errorMsg and durations, are passed through as given.
     */
    public static void sendFullLinkLog(String traceName, String traceId, Object params, String errorCode, String errorMsg, long durations) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendFullLinkLog(traceName, traceId, params, errorCode, errorMsg, durations);
        }
    }


    /**
     * state and errorMsg reach the plugin unchanged, and nothing is checked here.
     */
    public static void uploadCameraLog(int state, String errorMsg) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.uploadCameraLog(state, errorMsg);
        }
    }

    public static void sendIPCSDKVisionLog(String traceId) {
        IIpcDiffPlugin mIIpcDiffPlugin = getService();
        if (mIIpcDiffPlugin != null) {
            mIIpcDiffPlugin.sendIPCSDKVisionLog(traceId);
        }
    }

}
