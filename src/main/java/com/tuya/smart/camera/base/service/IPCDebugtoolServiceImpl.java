package com.tuya.smart.camera.base.service;

import com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService;

import unnamed.PanelCacheUtil;

public class IPCDebugtoolServiceImpl extends IPCDebugToolService {
    @Override
    public boolean isDebug() {
        // The flag is read through SpUtil under the key ipc_ui_theme and is false when it has
        // never been set.
        return PanelCacheUtil.getBoolean("ipc_ui_theme");
    }

    @Override
    public void setDebug(boolean debug) {
        PanelCacheUtil.put("ipc_ui_theme", debug);
    }
}
