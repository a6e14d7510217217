package com.tuya.smart.camera.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.camera.middleware.cloud.CameraCloudApi;

/**
 * The camera panels' cloud requests: the cloud-storage domain (from CameraCloudApi) and the
 * panel's UI config of a device.
 */
public class HBusiness extends CameraCloudApi {
    public static final String API_CAMERA_UI_CONFIG = "tuya.m.ipc.panel.ui.config.get";

    /**
     * The device's settings panel version and theme: {"settingPanelVersion": "0"|"1",
     * "settingTheme": "0"|"1"}.
     */
    public void getCameraUIConfig(String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_CAMERA_UI_CONFIG, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, JSONObject.class, listener);
    }
}
