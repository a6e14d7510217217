/*
 * Connects a virtual camera in two steps: it builds a connection config from the device id and the
 * cached device data, creates the device on the inherited camera, and calls connect only after
 * that succeeds.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Session of a virtual (type 9) camera: it has no P2P endpoint and no cloud connection config, so
 * it is created from the device alone and connects at once.
 */
public class TuyaSmartVirtualCameraP2P extends TuyaSmartCameraP2P {

    public TuyaSmartVirtualCameraP2P(int cameraType, String devId) {
        super(cameraType, devId);
    }

    @Override
    public void connect(String devId, boolean preferLocal, final OperationDelegateCallBack callBack) {
        // callBack is used without a null check, so callers must pass one; a missing camera or
        // device id fails with 10001.
        if (mCameraP2P == null || devId == null) {
            callBack.onFailure(0, 0, 10001);
            return;
        }
        ConfigCameraBean configCameraBean = new ConfigCameraBean();
        configCameraBean.setDevId(devId);
        // The device id is reused as the P2P id.
        configCameraBean.setP2pId(devId);
        configCameraBean.setP2pType(9);
        // The local key comes from the cached device data; if the device is not cached, the config
        // goes out without one.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            configCameraBean.setLocalKey(deviceBean.getLocalKey());
        }
        mCameraP2P.createDevice(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Connecting is chained inside the success callback, so it never starts before the
                // device has been created.
                mCameraP2P.connect(callBack);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                callBack.onFailure(sessionId, requestId, errCode);
            }
        }, configCameraBean);
    }
}
