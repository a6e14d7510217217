/*
 * Wraps two cloud calls keyed by device id. Each is sent as version 1.0 with the id in the POST
 * body, needs a session, and answers asynchronously through the caller's listener.
 */
package com.tuya.smart.ipc.panelmore.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;

/**
 * The settings screens' cloud requests about a camera: its network details ({"ip": ...}) and who
 * shared it.
 */
public class PanelMoreBusiness extends Business {
    private static final String API_DEVICE_INFO = "tuya.m.ipc.device.info.get";
    private static final String API_SHARE_INFO = "tuya.m.ipc.share.info.get";

    public void queryDevInfo(String devId, ResultListener<JSONObject> listener) {
        // The reply is parsed as a raw JSON object for the caller to read.
        asyncRequest(params(API_DEVICE_INFO, devId), JSONObject.class, listener);
    }

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        asyncRequest(params(API_SHARE_INFO, devId), ShareInfoBean.class, listener);
    }

    private static ApiParams params(String api, String devId) {
        ApiParams apiParams = new ApiParams(api, "1.0");
        apiParams.putPostData("devId", devId);
        // Both calls require a logged-in session.
        apiParams.setSessionRequire(true);
        return apiParams;
    }
}
