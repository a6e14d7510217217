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
     * Only "global_user_event" is handled. When the bundle does not report a login, every camera
     * session the app holds is disconnected and the camera modules are torn down.
     */
    @Override
    public void invokeEvent(String type, Bundle bundle) {
        if (TextUtils.equals(type, "global_user_event")) {
            // A bundle without the "login" key reads as false, so it also triggers the teardown.
            if (!bundle.getBoolean("login")) {
                // deAllModule deinits the native player only once it has loaded its libraries; a
                // player that the platform plugin linked in is ended session by session
                CameraP2pManager manager = CameraP2pManager.getInstance();
                synchronized (manager) {
                    for (CameraP2pHolder holder : manager.cameraP2pHolderMap.values()) {
                        if (holder.getCameraP2P() != null) {
                            holder.getCameraP2P().disconnect(null);
                        }
                    }
                }
                IPCTuyaP2PCamera.deAllModule();
            }
        }
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
    }
}
