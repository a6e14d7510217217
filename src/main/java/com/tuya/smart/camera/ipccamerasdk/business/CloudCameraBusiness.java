/*
 * Sends the cloud video deletion request through the network Business base class and hands the
 * JSON reply to the caller's listener asynchronously; destroy releases the base class's request
 * handling through onDestroy.
 */
package com.tuya.smart.camera.ipccamerasdk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class CloudCameraBusiness extends Business implements ICloudCameraBusiness {

    public static final String API_DELETE_CLOUD_VIDEO = "tuya.m.ipc.storage.video.delete";

    @Override
    public void deleteCloudVideo(String devId, long startTime, long endTime, String deviceId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_DELETE_CLOUD_VIDEO, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        // Marks the request as needing the user's session; the listener then receives the raw
        // JSONObject reply.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    @Override
    public void destroy() {
        onDestroy();
    }
}
