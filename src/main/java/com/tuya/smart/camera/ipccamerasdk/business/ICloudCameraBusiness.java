package com.tuya.smart.camera.ipccamerasdk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;

public interface ICloudCameraBusiness {
    /**
     * Deletes the cloud-stored video of devId between startTime and endTime (epoch seconds).
     */
    void deleteCloudVideo(String devId, long startTime, long endTime, String deviceId, Business.ResultListener<JSONObject> listener);

    void destroy();
}
