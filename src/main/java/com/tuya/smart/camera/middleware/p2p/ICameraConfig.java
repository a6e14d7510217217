package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

/**
 * Answer of ITuyaSmartCameraP2P.requestCameraInfo: the connection config built from the cloud's
 * camera config (null on failure).
 */
public interface ICameraConfig {
    void onFailure(BusinessResponse response, ConfigCameraBean configCameraBean, String error);

    void onSuccess(BusinessResponse response, ConfigCameraBean configCameraBean, String error);
}
