/*
 * Builds the cloud disk requests on HBusiness: each sends the device id at version 1.0 with a
 * session required, and hands the answer to the listener as a JSONObject.
 */
package com.tuya.smart.ipc.camera.clouddisk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.camera.base.business.HBusiness;

/**
 * The cloud disk's requests: service status, capacity, the sub-devices' storage switches, and (from
 * HBusiness) the purchase page's domain.
 */
public class CloudDiskBusiness extends HBusiness {
    public static final String API_CLOUD_DISK_SERVICE = "tuya.m.ipc.cloud.disk.service.get";
    public static final String API_CLOUD_DISK_CAPACITY = "tuya.m.ipc.cloud.disk.capacity.get";
    public static final String API_CLOUD_DISK_PROPERTY = "tuya.m.ipc.cloud.disk.property.get";
    public static final String API_CLOUD_DISK_PROPERTY_SET = "tuya.m.ipc.cloud.disk.property.set";

    /**
     * Shared by the three read endpoints; the caller picks one with the api argument, e.g.
     * API_CLOUD_DISK_CAPACITY, and only devId is posted.
     */
    public void getCloudDisk(String api, String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(api, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * Turns one sub-device's storage on or off, posting its nodeId and the open flag next to
     * devId.
     */
    public void setCloudDiskProperty(String devId, String nodeId, boolean open, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_PROPERTY_SET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("nodeId", nodeId);
        apiParams.putPostData("open", open);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, JSONObject.class, listener);
    }
}
