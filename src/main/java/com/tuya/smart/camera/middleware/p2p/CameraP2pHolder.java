package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.DiffServiceUtil;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

/**
 * One device's shared camera and the number of screens using it.
 */
public class CameraP2pHolder {
    private ICameraP2P cameraP2P;
    private int userNum;

    /**
     * The camera comes from the platform plugin, as in TuyaSmartCameraP2P; null without one.
     */
    public CameraP2pHolder(int provider, String devId) {
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        if (plugin != null) {
            Object camera = plugin.createCameraP2P(provider, devId);
            if (camera instanceof ICameraP2P) {
                cameraP2P = (ICameraP2P) camera;
            }
        }
    }

    public ICameraP2P getCameraP2P() {
        return cameraP2P;
    }

    public void setCameraP2P(ICameraP2P cameraP2P) {
        this.cameraP2P = cameraP2P;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
