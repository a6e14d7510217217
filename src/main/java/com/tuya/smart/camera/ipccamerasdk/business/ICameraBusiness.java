/*
 * Contract for the camera network calls: a generic API request with a raw JSON body, camera-info
 * and session-init requests keyed by device id, and destroy to release the object.
 */
package com.tuya.smart.camera.ipccamerasdk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;

public interface ICameraBusiness {
    void onHttpRequest(String api, String version, String postData, Business.ResultListener<JSONObject> listener);

    /**
     * The two-argument overload takes no context id, so implementations supply their own.
     */
    void requestCameraInfo(String devId, Business.ResultListener<CameraInfoBean> listener);

    void requestCameraInfo(String devId, Object ctId, Business.ResultListener<CameraInfoBean> listener);

    void requestCameraSessionInit(String devId, Object ctId, Business.ResultListener<CameraInfoBean> listener);

    void destroy();
}
