package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera;

import unnamed.AppRouteModule;

/**
 * Modularization management
 */

public class CameraP2PModuleManager extends AppRouteModule {

    /**
     * Only "global_user_event" is handled. All camera modules are torn down when the bundle does
     * not report a login.
     */
    @Override
    public void invokeEvent(String type, Bundle bundle) {
        if (TextUtils.equals(type, "global_user_event")) {
            // A bundle without the "login" key reads as false, so it also triggers the teardown.
            if (!bundle.getBoolean("login")) {
                IPCTuyaP2PCamera.deAllModule();
            }
        }
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
    }
}
