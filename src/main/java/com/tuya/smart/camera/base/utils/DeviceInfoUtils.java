/*
 * Resolves a DeviceBean for a device id. It first looks in the SDK's local data instance and falls
 * back to an asynchronous queryDev request only when the local lookup returns null. The callback
 * is called synchronously on a local hit, or later from the query's result. A null callback is
 * allowed, and the lookup still runs.
 */
package com.tuya.smart.camera.base.utils;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public final class DeviceInfoUtils {

    private final static String TAG = "DeviceInfoUtils";

    private DeviceInfoUtils() {

    }

    public static void getDeviceBean(String devId, final GetDeviceBeanCallback callback) {
        // An empty id is only logged; the lookup still runs with it.
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "devId is empty");
        }

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean deviceBean) {
                    L.d(TAG, "getDeviceBean suc by queryDev");
                    if (callback != null) {
                        callback.success(deviceBean);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "getDeviceBean err, msg: " + errorMessage + ", code: " + errorCode);
                    if (callback != null) {
                        // The argument order is swapped compared with onError: failed receives the
                        // message first and the code second.
                        callback.failed(errorMessage, errorCode);
                    }
                }
            });

        } else {
            L.d(TAG, "getDeviceBean suc by TuyaHomeSdk");
            if (callback != null) {
                callback.success(deviceBean);
            }
        }
    }


    /**
     * Delegates directly to CameraConstant.getSdkProvider with the given bean.
     */
    public static int getSDKProviderByDeviceBean(DeviceBean deviceBean) {
        return CameraConstant.getSdkProvider(deviceBean);
    }


    public interface GetDeviceBeanCallback {

        void success(DeviceBean deviceBean);

        void failed(String errMsg, String errCode);

    }
}
