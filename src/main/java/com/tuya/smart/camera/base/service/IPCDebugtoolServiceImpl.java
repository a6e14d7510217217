package com.tuya.smart.camera.base.service;

import com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService;

import unnamed.SpUtil;

public class IPCDebugtoolServiceImpl extends IPCDebugToolService {
    @Override
    public boolean isDebug() {
        // The flag is read through SpUtil under the key ipc_ui_theme and is false when it has
        // never been set.
        return SpUtil.get("ipc_ui_theme", Boolean.valueOf(false));
    }

    @Override
    public void setDebug(boolean debug) {
        SpUtil.put("ipc_ui_theme", (Object) Boolean.valueOf(debug));
    }
}
