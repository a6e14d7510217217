package com.tuya.smart.camera.base.service;

import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.debugtool.api.IPCDebugToolService;

import unnamed.PanelCacheUtil;

public class IPCDebugtoolServiceImpl extends IPCDebugToolService {
    @Override
    public boolean isDebug() {
        // The flag is read through PanelCacheUtil under the key ipc_ui_theme and is false when it has
        // never been set.
        return PanelCacheUtil.getBoolean("ipc_ui_theme");
    }

    @Override
    public void setDebug(boolean debug) {
        PanelCacheUtil.put("ipc_ui_theme", debug);
    }

    /**
     * Whether the camera screens show times in the device's time zone (TimeZoneUtils).
     */
    @Override
    public void setUseDevTimeZone(boolean value) {
        SharedPreferencesUtil.setUseDevTimeZone(value);
    }

    @Override
    public boolean isUseDevTimeZone() {
        return SharedPreferencesUtil.isUseDevTimeZone();
    }
}
