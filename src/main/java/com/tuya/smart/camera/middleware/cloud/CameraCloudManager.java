/*
 * Keeps one shared manager that chains cloud-storage requests through CameraCloudApi, caches what
 * they return in its fields, and reports each outcome to a callback as a numeric status code.
 * initCameraCloud runs four requests in order: service status, per-day media counts, encryption
 * key and authority data. Each request starts only from the previous request's success callback,
 * and a failure or empty result at any step ends the chain through errHandler. The day, time-range
 * and time-piece lists are static, so every instance shares them; onDestroy empties them and drops
 * the shared instance. The `code` field carries the status from the step that sets it to the
 * callback that reports it.
 */
package com.tuya.smart.camera.middleware.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public class CameraCloudManager {

    public static final String TAG = "CameraCloudManager";
    /**
     * Server error strings that errHandler turns into the codes 10001 and 10110.
     */
    public static final String ERROR_NO_SERVES = "100001";
    public static final String ERROR_QUERY = "100006";
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built manager.
     */
    public static volatile CameraCloudManager cacheManager;
    public CameraCloudApi mCameraBusiness;
    /**
     * Each parse first clears the old list and then replaces it, so a list handed to a callback
     * earlier is emptied by the next query.
     */
    public static List<CloudDayBean> mDayBeanList = new ArrayList<>();
    public static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    public static List<TimePieceBean> mTimePieceList = new ArrayList<>();
    /**
     * Set from the service query in initCameraCloud; getCloudServiced tests it only for "running"
     * and "expire".
     */
    public String servedStatus;
    public String mEncryptKey = "";
    public String mAuthorityJson;
    /**
     * Prefixes of the latest time pieces, sent as one JSON array to getMediaPrefixs.
     */
    public List<Integer> mPrefixs = new ArrayList<>();
    /**
     * Last status or error code; steps set it before calling errHandler, which passes it to
     * callback.onError unless a known server string overrides it.
     */
    public int code;

    public CameraCloudManager() {
        mCameraBusiness = new CameraCloudApi();
    }

    /**
     * With an empty string neither server code matches, so the callback receives the current
     * `code` unchanged.
     */
    final void errHandler(ICloudCacheManagerCallback callback) {
        errHandler("", callback);
    }

    /**
     * For example "100006" becomes 10110 and "100001" becomes 10001; any other string leaves the
     * code set by the calling step.
     */
    final void errHandler(String throwable, ICloudCacheManagerCallback callback) {
        L.d(TAG, " o " + throwable);
        if (ERROR_QUERY.equals(throwable)) {
            code = 10110;
        } else if (ERROR_NO_SERVES.equals(throwable)) {
            code = 10001;
        }
        callback.onError(code);
    }

    // Maps the served status and whether data is available (1) or not to a status code
    final int getCloudServiced(int timeLineCount) {
        // Worked cases: "running" with 1 gives 10003, "expire" with 0 gives 10005, and null or
        // "unServed" gives 10001 whatever the count.
        if ("running".equals(servedStatus)) {
            return timeLineCount == 1 ? 10003 : 10002;
        }
        if ("expire".equals(servedStatus)) {
            return timeLineCount == 1 ? 10004 : 10005;
        }
        return 10001;
    }

    public static CameraCloudManager getInstance() {
        if (cacheManager == null) {
            synchronized (CameraCloudManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudManager();
                }
            }
        }
        return cacheManager;
    }

    /**
     * Builds a web page URL from the domain entry keyed "ipc" and passes it to the callback once
     * for each such entry; a null result or null device returns without calling back.
     */
    public void getCloudStorageUrl(final Context context, final DeviceBean deviceBean, final String homeId, final ICloudManagerCallback callback) {
        mCameraBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> domainUrlBean,
                                  String apiName) {
                L.e(TAG, "getCloudStorageUrl error -" + apiName);
                if (callback != null) {
                    callback.onError(-1);
                }

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> result,
                                  String apiName) {
                if (result == null) {
                    return;
                }
                for (CloudUrlBean bean : result) {
                    if ("ipc".equals(bean.getKey())) {
                        String serviceUrl = "https://" + bean.getAppDomain();
                        if (deviceBean == null) {
                            L.e(TAG, "DeviceBean is null");
                            return;
                        }
                        String lang = Locale.getDefault().getLanguage();
                        String uuid = deviceBean.getUuid();
                        // The device UUID fills both the instanceId and deviceId parameters.
                        String encodedDeviceId = deviceBean.getUuid();
                        // For example uuid "abc", language "en" and homeId "7" give
                        // "?instanceId=abc&deviceId=abc&lang=en&serveType=cloud_storage&homeId=7";
                        // homeId is appended as given.
                        String requestUrl = "?instanceId=" + uuid + "&deviceId=" + encodedDeviceId + "&lang=" + lang
                                + "&serveType=cloud_storage&homeId=" + homeId;
                        if (callback != null) {
                            callback.onSuccess(serviceUrl + requestUrl);
                        }

                    }
                }
            }
        });

    }

    public String getAuthorityJson() {
        return mAuthorityJson;
    }

    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }

    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    /**
     * Returns the last day in the list's sorted order, or null when no days are cached.
     */
    public CloudDayBean getLastCloudDay() {
        if (CameraCloudManager.mDayBeanList.size() > 0) {
            return CameraCloudManager.mDayBeanList.get(CameraCloudManager.mDayBeanList.size() - 1);
        } else {
            return null;
        }
    }

    public void initCameraCloud(final DeviceBean deviceBean, final ICloudCacheManagerCallback callback) {
        // A null device returns without any callback.
        if (deviceBean == null) {
            return;
        }
        mCameraBusiness.queryCloudStorageServiced(deviceBean.getUuid(), deviceBean.getProductId(), new ITuyaResultCallback<JSONObject>() {
            @Override
            public void onError(String code, String error) {
                // The parameter `code` shadows the field here, so errHandler receives the server's
                // error string, not the stored status.
                errHandler(code, callback);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                L.d(TAG, " o " + jsonObject);
                if (jsonObject == null) {
                    code = 10001;
                    errHandler(callback);
                    return;
                }
                // An empty object means no service: "unServed" makes any later getCloudServiced
                // call return 10001.
                if (jsonObject.size() == 0) {
                    servedStatus = "unServed";
                    code = 10001;
                    errHandler(callback);
                    return;
                }
                servedStatus = jsonObject.getString("servedStatus");
                // Passes the default zone ID as it is, whereas queryCloudMediaCount sends a
                // converted offset string.
                mCameraBusiness.queryCloudMediaCount(deviceBean.getDevId(), TimeZone.getDefault().getID(), new ITuyaResultCallback<JSONArray>() {

                    @Override
                    public void onError(String code, String error) {
                        errHandler(code, callback);
                    }

                    @Override
                    public void onSuccess(JSONArray array) {

                        if (array == null) {
                            // No day data: the code comes from the served status, e.g. "running"
                            // gives 10002.
                            code = getCloudServiced(0);
                            errHandler(callback);
                            return;
                        }
                        mDayBeanList.clear();
                        mDayBeanList = JSONArray.parseArray(array.toJSONString(), CloudDayBean.class);
                        if (mDayBeanList != null && mDayBeanList.size() > 0) {
                            // Sorts by CloudDayBean's own ordering, which getLastCloudDay relies
                            // on to pick the last day.
                            Collections.sort(mDayBeanList);
                            mCameraBusiness.getCloudSecret(deviceBean.getDevId(), new ITuyaResultCallback<JSONObject>() {

                                @Override
                                public void onError(String code, String error) {
                                    errHandler(code, callback);

                                }

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    if (jsonObject == null) {
                                        // A missing response or empty "encryptKey" both report
                                        // 10100 and stop before the authority request.
                                        code = 10100;
                                        errHandler(callback);
                                        return;
                                    }
                                    mEncryptKey = jsonObject.getString("encryptKey");
                                    if (TextUtils.isEmpty(mEncryptKey)) {
                                        code = 10100;
                                        errHandler(callback);
                                        return;
                                    }
                                    mCameraBusiness.getAuthorityGet(deviceBean.getDevId(), new ITuyaResultCallback<JSONObject>() {

                                        @Override
                                        public void onSuccess(JSONObject jsonObject) {
                                            if (jsonObject == null) {
                                                // A missing authority response reports 10101.
                                                code = 10101;
                                                errHandler(callback);
                                                return;
                                            }
                                            mAuthorityJson = jsonObject.toJSONString();
                                            // Full success reports through getCloudStatusSuccess
                                            // instead of onError, e.g. "running" gives 10003 and
                                            // "expire" gives 10004.
                                            code = getCloudServiced(1);
                                            callback.getCloudStatusSuccess(code);
                                        }

                                        @Override
                                        public void onError(String code, String error) {
                                            errHandler(code, callback);
                                        }
                                    });
                                }
                            });
                        } else {
                            // An empty day list takes the error path with the no-data status.
                            code = getCloudServiced(0);
                            errHandler(callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs days, key and authority without the service query, so getCloudServiced here reads
     * servedStatus from the last initCameraCloud. Each result goes to its own callback method as
     * soon as it arrives, and every request failure reports 10010. The zone ID is sent as an
     * offset string such as "+08:00".
     */
    public void queryCloudMediaCount(final String devId, final String timeZone, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.queryCloudMediaCount(devId, TimeZoneUtils.getTimezoneGCMById(timeZone), new ITuyaResultCallback<JSONArray>() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG, "  Throwable   ++ ++++" + code);
                callback.onError(10010);
            }

            @Override
            public void onSuccess(JSONArray array) {
                mDayBeanList.clear();
                mDayBeanList = JSONArray.parseArray(array.toJSONString(), CloudDayBean.class);
                if (mDayBeanList != null && mDayBeanList.size() > 0) {
                    Collections.sort(CameraCloudManager.mDayBeanList);
                    // The day list is delivered before the key request starts, so a caller can
                    // receive the list and then an error.
                    callback.getCloudDayList(mDayBeanList);
                    mCameraBusiness.getCloudSecret(devId, new ITuyaResultCallback<JSONObject>() {

                        @Override
                        public void onError(String code, String error) {
                            callback.onError(10010);
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            L.d(TAG, "o  flatMap +++++" + jsonObject);
                            mEncryptKey = jsonObject.getString("encryptKey");
                            // Unlike initCameraCloud, an empty key is passed on to the callback
                            // without being checked.
                            callback.getCloudSecret(mEncryptKey);
                            mCameraBusiness.getAuthorityGet(devId, new ITuyaResultCallback<JSONObject>() {
                                @Override
                                public void onError(String code, String error) {
                                    callback.onError(10010);
                                }

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    L.d(TAG, "o  +++++" + jsonObject);
                                    mAuthorityJson = jsonObject.toJSONString();
                                    callback.getAuthorityGet(mAuthorityJson);
                                }
                            });
                        }
                    });
                } else {
                    // No days: status from getCloudServiced(0), using the served status of an
                    // earlier initCameraCloud call.
                    code = getCloudServiced(0);
                    errHandler(callback);
                }
            }
        });
    }


    /**
     * Fetches the time pieces in the range, then asks for the data tags of their prefixes; both
     * request failures report 10011.
     */
    public void getTimeLineInfo(final String devId, final String startTime, final String endTime, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.getCloudTimeLine(devId, startTime, endTime, new ITuyaResultCallback<JSONArray>() {

            @Override
            public void onError(String code, String error) {
                callback.onError(10011);
            }

            @Override
            public void onSuccess(JSONArray array) {
                mTimePieceList.clear();
                mTimePieceList = JSONArray.parseArray(array.toJSONString(), TimePieceBean.class);
                // The callback gets the list before the empty check, so on no data it receives the
                // list and then an error.
                callback.getTimePieceInfoByTimeSlice(mTimePieceList);
                L.d(TAG, "o  getTimeLineInfo +++++ " + array);
                if (mTimePieceList == null || mTimePieceList.size() <= 0) {
                    code = getCloudServiced(0);
                    errHandler(callback);
                } else {
                    // Cleared so only the current pieces' prefixes are sent, one per piece in list
                    // order, duplicates kept.
                    mPrefixs.clear();
                    for (int i = 0; i < mTimePieceList.size(); i++) {
                        mPrefixs.add(mTimePieceList.get(i).getPrefix());
                    }
                    // The prefixes go as a JSON array string, e.g. prefixes 1 and 2 become
                    // "[1,2]".
                    mCameraBusiness.getMediaPrefixs(devId, JSON.toJSONString(mPrefixs), new ITuyaResultCallback<String>() {

                        @Override
                        public void onError(String code, String error) {
                            callback.onError(10011);
                        }

                        @Override
                        public void onSuccess(String result) {
                            L.d(TAG, "o  configCloudDataTags +++++ " + result);
                            callback.getCloudConfigDataTags(result);
                        }
                    });
                }

            }
        });
    }


    /**
     * offset and limit are passed through for paging; a request failure reports 10110.
     */
    public void getMotionDetectionByTimeSlice(final String devId, final String startTime, final String endTime, int offset, int limit, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.getTimeRange(devId, startTime, endTime, offset, limit, new ITuyaResultCallback<JSONObject>() {
            @Override
            public void onError(String code, String error) {
                callback.onError(10110);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                L.d(TAG, "o  getTimeRange +++++ " + jsonObject);
                // When totalCount is not positive, the list stays empty, and the callback gets no
                // ranges.
                CameraCloudManager.mTimeRangeList.clear();
                if (jsonObject.getInteger("totalCount") > 0) {
                    // The "datas" array is parsed into TimeRangeBean objects.
                    CameraCloudManager.mTimeRangeList = JSONArray.parseArray(jsonObject.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                }
                callback.getMotionDetectionByTimeSlice(CameraCloudManager.mTimeRangeList);
            }
        });
    }


    /**
     * After this, getInstance builds a fresh manager; lists previously handed to callbacks are
     * emptied too.
     */
    public void onDestroy() {
        mCameraBusiness.onDestroy();
        mDayBeanList.clear();
        mTimeRangeList.clear();
        mTimePieceList.clear();
        cacheManager = null;
    }


}
