package com.tuya.smart.camera.utils;

import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

public final class LoadUtils {
    private LoadUtils() {
    }

    /**
     * The platform plugin loads the library where it has one, the system loader otherwise.
     */
    public static void loadLibrary(String name) {
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        if (plugin != null) {
            plugin.loadLibrary(name);
        } else {
            System.loadLibrary(name);
        }
    }
}
