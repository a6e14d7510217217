/*
 * Each call builds ApiParams for one API name at version 1.0, posts its ids, marks the request as
 * needing the user's session and runs it asynchronously. The list call parses an array of
 * CloudPlatformPointsBean; the rename call parses a single Boolean.
 */
package com.tuya.smart.camera.blackpanel.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;

import java.util.ArrayList;

/**
 * The black panel's cloud requests: the HBusiness ones and the PTZ memory points of a device.
 */
public class CameraBusiness extends HBusiness {
    public static final String API_MEMORY_POINT_LIST = "tuya.m.ipc.memory.point.list";
    public static final String API_MEMORY_POINT_RENAME = "tuya.m.ipc.memory.point.rename";

    public void getMemoryPointList(String devId, ResultListener<ArrayList<CloudPlatformPointsBean>> listener) {
        ApiParams apiParams = new ApiParams(API_MEMORY_POINT_LIST, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudPlatformPointsBean.class, listener);
    }

    /**
     * @param id the point's id (CloudPlatformPointsBean.getId)
     */
    public void renameMemoryPoint(String id, String name, ResultListener<Boolean> listener) {
        // Renaming goes by the cloud id, not by mpId, the device slot that the turn command uses.
        ApiParams apiParams = new ApiParams(API_MEMORY_POINT_RENAME, "1.0");
        apiParams.putPostData("id", id);
        apiParams.putPostData("name", name);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
