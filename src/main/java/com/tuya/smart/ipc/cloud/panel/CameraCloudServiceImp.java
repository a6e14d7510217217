/*
 * Implements the camera cloud-storage service: it asks the backend whether a device's cloud
 * storage is running, expired or not served, fetches and caches per-device encryption keys, and
 * loads the time ranges recorded on the latest day. Results reach callers either through a
 * per-call callback or by a broadcast to every registered CameraCloudServiceListener. Backend
 * calls go through a lazily created CameraCloudBusiness and run on new threads. Inside the RxJava
 * chains, status and error codes in the 10001 to 10011 range travel as Throwable messages and are
 * translated by getErrorCode and getCloudServiced.
 */
package com.tuya.smart.ipc.cloud.panel;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;
import com.tuya.smart.ipc.panel.api.CameraCloudServiceListener;
import com.tuya.smart.ipc.panel.api.TimeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraCloudServiceImp extends AbsCameraCloudService {
    private static final String TAG = "CameraCloudServiceImp";
    private CameraCloudBusiness mCameraBusiness;
    /**
     * Maps device id to encryption key; synchronized because it is written from backend callbacks
     * and read by getEncryptKeyFromCache from any caller.
     */
    private Map<String, String> mEncryptKeyMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Copy-on-write, so listeners can register or unregister while a broadcast is iterating
     * without breaking the loop.
     */
    private List<CameraCloudServiceListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Turns a raw response into a status string: null gives "", an empty JSON object gives
     * "unServed", and anything else gives its servedStatus field. The cast requires the response
     * to be a JSONObject.
     */
    private String parseCloudServiceStatus(Object response) {
        L.d(TAG, " o " + response);
        if (response == null) {
            return "";
        }
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject.size() == 0) { // 未开通云存储
            return "unServed";
        } else {
            return jsonObject.getString("servedStatus");
        }
    }

    /**
     * A device counts as a recorder child only when its meshId names a cached device whose product
     * category is "nvr" or "dvr"; a null meshId or an unknown parent gives false.
     */
    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        if (deviceBean.getMeshId() == null) {
            return false;
        }
        DeviceBean nvrDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (nvrDevice == null) {
            return false;
        }
        String category = nvrDevice.getProductBean().getCategory();
        if (category.equals("nvr") || category.equals("dvr")) {
            return true;
        }
        return false;
    }

    /**
     * Reports the numeric status as a string. The flag is true only for 10010 (running). On
     * failure it reports "" and false. If the device lookup fails, it logs and also reports ""
     * and false.
     */
    @Override
    public void queryCloudServiceStatus(String devId, AbsCameraCloudService.CloudServiceCallback callback) {
        // The bean is resolved first because getCloudStorageState needs its uuid, productId and
        // meshId, not only the id.
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                getCloudStorageState(deviceBean, new CloudServiceResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (callback != null) {
                            callback.callback(String.valueOf(result), result == 10010);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (callback != null) {
                            callback.callback("", false);
                        }
                    }
                });
            }

            @Override
            public void failed(String errMsg, String errCode) {
                L.d(TAG, "getDeviceBean failed, msg: " + errMsg + ", code: " + errCode);
                if (callback != null) {
                    callback.callback("", false);
                }
            }
        });
    }

    /**
     * Builds the business object on first use and calls initRxJavaHander on it once, before any
     * request is made through it.
     */
    private CameraCloudBusiness getCameraBusiness() {
        if (mCameraBusiness == null) {
            mCameraBusiness = new CameraCloudBusiness();
            mCameraBusiness.initRxJavaHander();
        }
        return mCameraBusiness;
    }

    @Override
    public String getEncryptKeyFromCache(String devId) {
        // An empty id and a cache miss both return "", so the value alone cannot tell them apart;
        // only the empty id is logged.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "devId must not be empty");
            return "";
        } else if (mEncryptKeyMap.containsKey(devId)) {
            return mEncryptKeyMap.get(devId);
        }
        return "";
    }

    /**
     * Serves the key from the cache when one is present. Otherwise it fetches the key and caches
     * it only if it is non-empty, so a failed or empty fetch is tried again on the next call. The
     * empty id, a null response and an empty key all fail with 10006, and network errors are
     * translated by getErrorCode.
     */
    private void getEncryptKey(String devId, CloudServiceResultCallback<String> callback) {
        if (TextUtils.isEmpty(devId)) {
            callback.onFailed(10006, "devId must not be empty");
            return;
        }
        if (TextUtils.isEmpty(getEncryptKeyFromCache(devId))) {
            // The fetch runs on a new thread, and its result and the callback are delivered on the
            // main thread.
            getCameraBusiness().getCloudSecret(devId).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object response) throws Exception {
                    if (response == null) {
                        callback.onFailed(10006, "empty result");
                    } else {
                        String key = ((JSONObject) response).getString("encryptKey");
                        if (TextUtils.isEmpty(key)) {
                            callback.onFailed(10006, "empty value");
                        } else {
                            mEncryptKeyMap.put(devId, key);
                            callback.onSuccess(key);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    callback.onFailed(getErrorCode(throwable), throwable.getMessage());
                }
            });
        } else {
            // A cache hit calls back at once on the caller's thread.
            callback.onSuccess(mEncryptKeyMap.get(devId));
        }
    }

    @Override
    public void queryCloudServiceStatus(DeviceBean deviceBean) {
        getCloudStorageState(deviceBean, new CloudServiceResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                for (CameraCloudServiceListener listener : mListeners) {
                    listener.onGetCloudStorageStateSuc(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                for (CameraCloudServiceListener listener : mListeners) {
                    listener.onGetCloudStorageStateFailed(code, msg);
                }
            }
        });
    }

    // 获取云存储服务状态
    private void getCloudStorageState(DeviceBean deviceBean, CloudServiceResultCallback<Integer> callback) {
        // A null bean fails at once with 10006, without a backend call.
        if (deviceBean == null) {
            callback.onFailed(10006, "DeviceBean not found");
            return;
        }
        String uuid = deviceBean.getUuid();
        String productId = deviceBean.getProductId();
        // For a recorder child, the parent recorder's uuid and productId are sent instead; if the
        // parent is not in the cache, the child's own values are kept.
        if (isNvrSubDevice(deviceBean)) {
            String nvrID = deviceBean.getMeshId();
            DeviceBean nvrBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nvrID);
            if (nvrBean != null) {
                uuid = nvrBean.getUuid();
                productId = nvrBean.getProductId();
            }
        }
        getCameraBusiness().queryCloudStorageServiced(uuid, productId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                // "running" gives 10010, "expire" gives 10011, and anything else, including a null
                // response or a missing field, gives 10001. For example, {"servedStatus":"expire"}
                // yields 10011.
                int status = 10001;
                if (jsonObject != null) {
                    String servedStatus = jsonObject.getString("servedStatus");
                    if ("running".equals(servedStatus)) {
                        status = 10010;
                    } else if ("expire".equals(servedStatus)) {
                        status = 10011;
                    }
                }
                callback.onSuccess(status);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onFailed(getErrorCode(throwable), throwable.getMessage());
            }
        });
    }

    @Override
    public void getLastDayTimeRange(final DeviceBean deviceBean, final int MAX_NUM) {
        // Holds the state reached in the first step so that later steps can read it. It is
        // overwritten with 10010 or 10011 before any later step runs.
        final int[] cloudState = {10011};
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Step one: only running (10010) or expired (10011) continue. Not served (10001)
                // or a failed query ends the chain with an error whose message is that code.
                getCloudStorageState(deviceBean, new CloudServiceResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (result == 10010 || result == 10011) {
                            cloudState[0] = result;
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable(String.valueOf(result)));
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }
                });
            }
        }).concatMap(new Function<Integer, ObservableSource<CloudDayBean>>() {
            @Override
            public ObservableSource<CloudDayBean> apply(Integer serviceState) throws Exception {
                final int cloudState = serviceState;
                // Step two: asks for per-day media counts in the default time zone, formatted by
                // TimeZoneUtils. It uses the state passed down by step one instead of the shared
                // array.
                return getCameraBusiness().queryCloudMediaCount(deviceBean.getDevId(), TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID()))
                        .subscribeOn(Schedulers.newThread())
                        .concatMap(new Function<Object, ObservableSource<CloudDayBean>>() {
                            @Override
                            public ObservableSource<CloudDayBean> apply(Object response) throws Exception {
                                List<CloudDayBean> dayTimeRangesBeanList = JSONArray.parseArray(((JSONArray) response).toJSONString(), CloudDayBean.class);
                                if (dayTimeRangesBeanList.size() > 0) {
                                    // Days are sorted by CloudDayBean's own ordering, and the last
                                    // element is the only one passed on.
                                    Collections.sort(dayTimeRangesBeanList);
                                    return Observable.just(dayTimeRangesBeanList.get(dayTimeRangesBeanList.size() - 1));
                                } else {
                                    // No day with media fails with getCloudServiced(0, state),
                                    // which is 10002 when running and 10005 when expired.
                                    return Observable.error(new Throwable(String.valueOf(getCloudServiced(0, cloudState))));
                                }
                            }
                        });
            }
        }).concatMap(new Function<CloudDayBean, ObservableSource<List<TimeRangeBean>>>() {
            @Override
            public ObservableSource<List<TimeRangeBean>> apply(CloudDayBean dayTimeRangesBean) throws Exception {
                // Step three: requests up to MAX_NUM ranges, starting at offset 0, between that
                // day's start and end times.
                return getCameraBusiness().getTimeRange(deviceBean.getDevId(),
                        dayTimeRangesBean.getCurrentStartDayTime() + "", dayTimeRangesBean.getCurrentDayEndTime() + "", 0, MAX_NUM)
                        .observeOn(Schedulers.io()).concatMap(new Function<JSONObject, ObservableSource<List<TimeRangeBean>>>() {
                            @Override
                            public ObservableSource<List<TimeRangeBean>> apply(JSONObject jsonObject) throws Exception {
                                // A totalCount of zero fails with getCloudServiced(2, state),
                                // which is 10002 when running and 10007 when expired.
                                if (jsonObject.getInteger("totalCount").intValue() > 0) {
                                    List<TimeRangeBean> timeRange = JSONArray.parseArray(jsonObject.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                                    return Observable.just(timeRange);
                                } else {
                                    return Observable.error(new Throwable(String.valueOf(getCloudServiced(2, cloudState[0]))));
                                }
                            }
                        });
            }
        }).concatMap(new Function<List<TimeRangeBean>, ObservableSource<List<TimeRangeBean>>>() {
            @Override
            public ObservableSource<List<TimeRangeBean>> apply(final List<TimeRangeBean> timeRangeBeans) throws Exception {
                return Observable.create(new ObservableOnSubscribe<List<TimeRangeBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<TimeRangeBean>> emitter) throws Exception {
                        // Step four: the cached key is dropped so that getEncryptKey always
                        // fetches a fresh one. The ranges are passed on only after that fetch
                        // succeeds, so a key failure fails the whole load even when ranges exist.
                        mEncryptKeyMap.remove(deviceBean.getDevId());
                        getEncryptKey(deviceBean.getDevId(), new CloudServiceResultCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                emitter.onNext(timeRangeBeans);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }
                        });
                    }
                });
            }
        }).subscribe(new Consumer<List<TimeRangeBean>>() {
            @Override
            public void accept(List<TimeRangeBean> timeRangeBeans) throws Exception {
                L.d(TAG, "getLastDayTimeRange finish");
                // The success status is getCloudServiced(1, state), which is 10003 when running
                // and 10004 when expired. Listeners get it together with the converted TimeBean
                // list.
                int status = getCloudServiced(1, cloudState[0]);
                List<TimeBean> timeBeanList = new ArrayList<>();
                if (timeRangeBeans != null && !timeRangeBeans.isEmpty()) {
                    for (TimeRangeBean timeRangeBean : timeRangeBeans) {
                        timeBeanList.add(timeRangeBean.parseToTimeBean());
                    }
                }
                for (CameraCloudServiceListener listener : mListeners) {
                    listener.onGetTimeRange(status, timeBeanList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.d(TAG, "getLastDayTimeRange error");
                // The error message carries a code set by an earlier step, and getErrorCode
                // translates it; listeners get that status with a null list. For example, a
                // running service with no recorded day fails with "10002", which becomes 10003
                // here. A message that is not one of the known codes becomes 10006.
                int status = getErrorCode(throwable);
                for (CameraCloudServiceListener listener : mListeners) {
                    listener.onGetTimeRange(status, null);
                }
            }
        });
    }

    @Override
    public void registerCameraCloudServiceListener(CameraCloudServiceListener listener) {
        // The contains check uses equals, so registering the same listener twice still gives it
        // only one notification per broadcast.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterCameraCloudServiceListener(CameraCloudServiceListener listener) {
        // Removing a listener that was never registered does nothing.
        mListeners.remove(listener);
    }

    /**
     * Internal callback for the private helpers; onFailed receives one of the numeric codes.
     */
    interface CloudServiceResultCallback<T> {
        void onSuccess(T result);

        void onFailed(int errorCode, String errorInfo);
    }

    /**
     * Translates a message into a status code. "10001" and "100001" give 10001, "10002" and
     * "10003" swap to 10003 and 10002, "10004", "10005" and "10007" pass through, and a null or
     * any other message gives 10006. For example, "10003" returns 10002.
     */
    private int getErrorCode(Throwable throwable) {
        String error = throwable.getMessage();
        if (error == null) {
            return 10006;
        }
        switch (error) {
            case "10001":
            case "100001":
                return 10001;
            case "10002":
                return 10003;
            case "10003":
                return 10002;
            case "10004":
                return 10004;
            case "10005":
                return 10005;
            case "10007":
                return 10007;
            default:
                return 10006;
        }
    }

    /**
     * Derives a status from the stage and the service state. getLastDayTimeRange passes stage 0
     * when no day is found, 1 on success and 2 when a day has no ranges. Running gives 10003 for
     * stage 1 and 10002 otherwise. Expired gives 10004, 10007 or 10005 for stage 1, stage 2 or any
     * other stage. Any other state gives 10001.
     */
    private int getCloudServiced(int type, int cloudState) {
        if (10010 == cloudState) {
            if (type == 1) {
                return 10003;
            } else {
                return 10002;
            }
        } else if (10011 == cloudState) {
            if (type == 1) {
                return 10004;
            } else if (type == 2) {
                return 10007;
            } else {
                return 10005;
            }
        }
        return 10001;
    }
}
