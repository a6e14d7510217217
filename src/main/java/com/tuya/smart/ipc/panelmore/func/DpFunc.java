package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;

/**
 * A feature held in one of the camera's data points.
 */
public abstract class DpFunc implements ICameraFunc {
    protected ITuyaMqttCameraDeviceManager mITuyaSmartCamera;

    public DpFunc(ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        mITuyaSmartCamera = iTuyaSmartCamera;
    }
}
