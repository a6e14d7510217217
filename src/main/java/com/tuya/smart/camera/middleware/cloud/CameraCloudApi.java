/*
 * Wraps cloud storage endpoints for camera media as asynchronous requests. Each public method
 * builds an ApiParams with an API name and version, adds post fields, and hands it to the
 * inherited asyncRequest or asyncArrayList. Most methods adapt the base class's ResultListener
 * into an ITuyaResultCallback: they pass the parsed body on success, and on failure a fixed error
 * code plus the API name. getCloudStorageUrl instead passes the caller's listener straight
 * through. No state is shared between calls apart from the API name fields, so the methods need no
 * particular call order.
 */
package com.tuya.smart.camera.middleware.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;

public class CameraCloudApi extends Business {
    /**
     * The API name fields are public and not final, so an instance's endpoint names can be
     * reassigned; each method reads its field only when it builds its request.
     */
    public String API_CLOUD_STORAGE_SERVICED = "tuya.customer.user.instance.served.get";
    public String API_MEDIA_STORAGE_COUNT_INFO = "tuya.m.ipc.storage.info.day.count";
    public String API_MEDIA_SECRET_INFO = "tuya.m.ipc.storage.secret.get";
    public String API_GET_MEDIA_PREFIXS = "tuya.m.ipc.storage.prefixs.get";
    public String API_GET_STORAGE_TIMELINE = "tuya.m.ipc.storage.timeline.get";
    public String API_GET_STORAGE_TIMERANG = "tuya.m.ipc.storage.event.timerange.query";
    public String API_GET_STORAGE_AUTHORITY_GET = "tuya.m.ipc.storage.read.authority.get";
    public String API_CLOUD_STORAGE_URL_GET = "tuya.ia.app.domain.query";

    /**
     * Posts devId to the read-authority endpoint at version 1.0. On failure the BusinessResponse
     * and any body are dropped, and the callback gets only the code "100006" and the API name.
     */
    public void getAuthorityGet(String devId, ITuyaResultCallback<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(API_GET_STORAGE_AUTHORITY_GET, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                // A null callback does not stop the request; the request is still sent and its
                // result is simply discarded.
                if (null != callback) {
                    callback.onError("100006", apiName);
                }

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (null != callback) {
                    callback.onSuccess(jsonObject);
                }
            }
        });
    }


    /**
     * Follows the same pattern as getAuthorityGet but targets the secret endpoint, including the
     * same "100006" failure code.
     */
    public void getCloudSecret(String devId, final ITuyaResultCallback<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(API_MEDIA_SECRET_INFO, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                if (null != callback) {
                    callback.onError("100006", apiName);
                }

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (null != callback) {
                    callback.onSuccess(jsonObject);
                }
            }
        });
    }

    /**
     * Takes no device id and sends only a fixed bizCode. The response is parsed as a list of
     * CloudUrlBean, and the caller's listener receives the raw BusinessResponse on failure rather
     * than a string code.
     */
    public void getCloudStorageUrl(Business.ResultListener<ArrayList<CloudUrlBean>> callback) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_URL_GET, "1.0");
        apiParams.putPostData("bizCode", "cloud_camera_store");
        // Only this method and queryCloudStorageServiced mark their request as needing a session;
        // the others leave the ApiParams default.
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudUrlBean.class, callback);
    }

    /**
     * The start and end strings are sent unchanged as timeGT and timeLT, so their format and units
     * are whatever the caller supplies. Failures report "-1" rather than the "100006" used by the
     * secret and count queries.
     */
    public void getCloudTimeLine(String devId, String start, String end, final ITuyaResultCallback<JSONArray> callback) {
        ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMELINE, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeGT", start);
        apiParams.putPostData("timeLT", end);
        asyncRequest(apiParams, JSONArray.class, new Business.ResultListener<JSONArray>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONArray array, String apiName) {
                if (null != callback) {
                    callback.onError("-1", apiName);
                }

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                if (null != callback) {
                    callback.onSuccess(jsonArray);
                }
            }
        });
    }

    /**
     * The caller's timestamps string goes out under the "prefixs" key unchanged.
     */
    public void getMediaPrefixs(String devId, String timestamps, final ITuyaResultCallback<String> callback) {
        ApiParams apiParams = new ApiParams(API_GET_MEDIA_PREFIXS, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("prefixs", timestamps);
        asyncRequest(apiParams, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                if (null != callback) {
                    callback.onError("-1", apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (null != callback) {
                    // The parsed object is serialized back to JSON text, so callers receive a
                    // String rather than a JSONObject.
                    callback.onSuccess(jsonObject.toJSONString());
                }
            }
        });
    }

    /**
     * This is the only request built at version 2.0. offset and limit are posted as ints beside
     * the same timeGT/timeLT bounds as getCloudTimeLine, and the caller pages by changing offset
     * between calls.
     */
    public void getTimeRange(String devId, String start, String end, int offset, int limit, ITuyaResultCallback<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMERANG, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeGT", start);
        apiParams.putPostData("timeLT", end);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                if (null != callback) {
                    callback.onError("-1", apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (null != callback) {
                    callback.onSuccess(jsonObject);
                }
            }
        });
    }

    /**
     * The timeZone string is passed through unchanged. The day-count result arrives as a
     * JSONArray, and failures use "100006".
     */
    public void queryCloudMediaCount(String devId, String timeZone, final ITuyaResultCallback<JSONArray> callback) {
        ApiParams apiParams = new ApiParams(API_MEDIA_STORAGE_COUNT_INFO, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeZone", timeZone);
        asyncRequest(apiParams, JSONArray.class, new Business.ResultListener<JSONArray>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONArray jsonObject, String apiName) {
                if (null != callback) {
                    callback.onError("100006", apiName);
                }

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONArray jsonObject, String s) {
                if (null != callback) {
                    callback.onSuccess(jsonObject);
                }
            }
        });
    }

    /**
     * The productId argument is posted under the "clientId" key, not "productId", so callers must
     * pass the value the endpoint expects as a client id. Failures use the code "100001", which
     * differs from every other method here.
     */
    public void queryCloudStorageServiced(String instanceId, String productId, final ITuyaResultCallback<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_SERVICED, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("clientId", productId);
        apiParams.putPostData("instanceId", instanceId);
        asyncRequest(apiParams, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                if (null != callback) {
                    callback.onError("100001", apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (null != callback) {
                    callback.onSuccess(jsonObject);
                }
            }
        });
    }
}
