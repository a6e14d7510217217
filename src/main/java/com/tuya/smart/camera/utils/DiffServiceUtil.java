package com.tuya.smart.camera.utils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

/**
 * Finds the platform's IIpcDiffPlugin, the piece that links the camera players in. It is looked
 * up by class name once, like the optional players in CameraStrategy; null when the platform has
 * none.
 */
public final class DiffServiceUtil {
    private static final String TAG = "DiffServiceUtil";
    private static final String DIFF_PLUGIN_CLASS = "com.tuya.smart.camera.ipccamerasdk.standin.IpcDiffPluginImpl";
    private static volatile IIpcDiffPlugin sDiffPlugin;
    private static volatile boolean sLookedUp;

    private DiffServiceUtil() {
    }

    public static IIpcDiffPlugin getDiffPlugin() {
        if (!sLookedUp) {
            synchronized (DiffServiceUtil.class) {
                if (!sLookedUp) {
                    try {
                        sDiffPlugin = (IIpcDiffPlugin) Class.forName(DIFF_PLUGIN_CLASS).getConstructor().newInstance();
                    } catch (Exception e) {
                        L.e(TAG, "no diff plugin: " + e);
                    }
                    sLookedUp = true;
                }
            }
        }
        return sDiffPlugin;
    }
}
