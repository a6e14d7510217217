/*
 * Builds the camera SDK's network requests on the Business base class, which sends each one with
 * asyncRequest and reports the result through a ResultListener. The typed requests post only a
 * devId. They tag it with the "ipc" business domain and a context id, mark it as needing a
 * session, and parse the reply into CameraInfoBean. onHttpRequest instead forwards any API name
 * and raw JSON body and returns a plain JSONObject.
 */
package com.tuya.smart.camera.ipccamerasdk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;

public class CameraBusiness extends Business implements ICameraBusiness {

    public static final String API_REQUEST_CAMERA_INFO = "tuya.m.rtc.config.get";

    public static final String API_REQUEST_SESSION_INIT = "tuya.m.rtc.session.init";


    /**
     * Splits on the last underscore, so "a.b_c_2.0" becomes name "a.b_c" with version "2.0". An
     * api ending in "_" gets an empty version. A null api throws at contains.
     */
    @Override
    public void onHttpRequest(String api, String version, String postData, ResultListener<JSONObject> listener) {
        ApiParams apiParams;
        // "name_version" form: the part after the last underscore is the API version
        if (api.contains("_")) {
            apiParams = new ApiParams(api.substring(0, api.lastIndexOf("_")), api.substring(api.lastIndexOf("_") + 1));
        } else {
            // Without an underscore, the given version is sent (empty if none is given).
            apiParams = new ApiParams(api, version != null ? version : "");
        }
        // The body arrives as JSON text and fastjson parses it into a JSONObject.
        apiParams.setPostData(JSONObject.parseObject(postData));
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * This overload posts to the session-init API, not the config API, and uses the fixed context
     * id "ipc sdk".
     */
    @Override
    public void requestCameraInfo(String devId, ResultListener<CameraInfoBean> listener) {
        ApiParams apiParams = new ApiParams(API_REQUEST_SESSION_INIT, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setBizDM("ipc");
        apiParams.setCtId("ipc sdk");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CameraInfoBean.class, listener);
    }

    @Override
    public void requestCameraInfo(String devId, Object ctId, ResultListener<CameraInfoBean> listener) {
        ApiParams apiParams = new ApiParams(API_REQUEST_CAMERA_INFO, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setBizDM("ipc");
        // The cast means ctId must be a String or null; any other object throws
        // ClassCastException.
        apiParams.setCtId((String) ctId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CameraInfoBean.class, listener);
    }

    /**
     * Identical to the three-argument requestCameraInfo except that it calls the session-init API.
     */
    @Override
    public void requestCameraSessionInit(String devId, Object ctId, ResultListener<CameraInfoBean> listener) {
        ApiParams apiParams = new ApiParams(API_REQUEST_SESSION_INIT, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setBizDM("ipc");
        apiParams.setCtId((String) ctId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CameraInfoBean.class, listener);
    }

    /**
     * Delegates to the base class's onDestroy.
     */
    @Override
    public void destroy() {
        onDestroy();
    }
}
