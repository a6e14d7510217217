package com.tuya.smart.camera.middleware.service;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The IPC SDK entry handed out by TuyaIPCPlugin: camera sessions by device id.
 */
public class TuyaIPCCore implements ITuyaIPCCore {

    /**
     * A shared, reference-counted session for the device (released with the top activity), or null when the device is unknown.
     */
    @Override
    public ITuyaSmartCameraP2P createCameraP2P(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return null;
        }
        return TuyaSmartCameraP2PFactory.createCameraP2PInside(CameraConstant.getSdkProvider(deviceBean), devId);
    }
}
