/*
 * Exposes laser-map and sweeper functions to JavaScript. Map editing calls go to the
 * LaserMapManager singleton. Cloud config, current path, file URL and the live data channel go
 * through the home SDK's sweeper instance, each answering through the callbacks it was given.
 * laserDecompressLZ4 turns a Base64 LZ4 payload into a lowercase hex string.
 * startConnectSweeperDataChannel pushes matching device data as laserMqttEventData events until
 * stopConnectSweeperDataChannel is called.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperDataBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.reactnative.bean.TypePointData;
import com.tuya.smart.panel.reactnative.view.laserMap.Lz4Util;

import java.nio.ByteBuffer;

import unnamed.DeviceIdHelper;
import unnamed.LaserMapManager;
import unnamed.ResultUtil;

public class TYRCTLaserManager extends ReactContextBaseJavaModule {

    private static final String TAG = TYRCTLaserManager.class.getSimpleName();

    public TYRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTLaserManager";
    }

    @ReactMethod
    public void setLaserMapState(final int state, Callback callback) {
        L.i(TAG, "setLaserMapState is called status=" + state + " callback=" + callback);
        // The callback just echoes the requested state back after LaserMapManager has been
        // updated.
        LaserMapManager.getInstance().setState(state);
        callback.invoke(state);
    }

    @ReactMethod
    public void addLaserMapRectWithType(final int state) {
        L.i(TAG, "addLaserMapRectWithType is called state=" + state);
        LaserMapManager.getInstance().addRect(state);
    }

    @ReactMethod
    public void getLaserMapPoints(Callback callback) {
        TypePointData typePointData = LaserMapManager.getInstance().getPoints();
        if (typePointData != null) {
            L.i(TAG, "getLaserMapPoints  " + typePointData);
        }
        // A null point set is still passed through ResultUtil.convert and returned; only the log
        // line is skipped.
        callback.invoke(ResultUtil.convert(typePointData));
    }

    @ReactMethod
    public void refreshStateView() {
        LaserMapManager.getInstance().refreshView(true);
    }


    @ReactMethod
    public void updateCloudConfig(String fileName, Callback successCallback, final Callback errorCallback) {
        TuyaHomeSdk.getSweeperInstance().updateCloudConfig(
                fileName, new ITuyaCloudConfigCallback() {
                    @Override
                    public void onConfigSuccess(String fileUrl) {
                        successCallback.invoke(fileUrl);
                    }

                    @Override
                    public void onConfigError(String code, String error) {

                        // Only the error message reaches JavaScript; the error code is dropped.
                        errorCallback.invoke(ResultUtil.convert(error));
                    }
                }
        );
    }


    @ReactMethod
    public void getSweeperCurrentPath(String fileName, Callback successCallback, final Callback errorCallback) {
        // Success goes through onPathReceived, which converts the path bean with
        // ResultUtil.convert; errors return only the message, as in updateCloudConfig.
        TuyaHomeSdk.getSweeperInstance().getSweeperCurrentPath(fileName, new ITuyaResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean sweeperPathBean) {
                onPathReceived(sweeperPathBean);
            }

            public void onPathReceived(SweeperPathBean bean) {
                successCallback.invoke(ResultUtil.convert(bean));
            }

            @Override
            public void onError(String code, String error) {
                errorCallback.invoke(ResultUtil.convert(error));
            }
        });
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Releases the sweeper instance when the React instance is torn down.
        TuyaHomeSdk.getSweeperInstance().onDestroy();
    }


    @ReactMethod
    public void startConnectSweeperDataChannel() {
        L.d(TAG,  " startConnectSweeperDataChannel ");

        TuyaHomeSdk.getSweeperInstance().startConnectSweeperDataChannel(new ITuyaSweeperDataListener() {
            @Override
            public void onSweeperDataReceived(SweeperDataBean sweeperDataBean) {
                L.i("---TYRCTLaserManager---", sweeperDataBean.getMapPath());
                // Data is emitted only when its device id matches the current activity's device.
                // With no activity getDeviceID returns an empty string, and empty ids are rejected
                // first, so nothing is sent.
                if (!TextUtils.isEmpty(sweeperDataBean.getDevId()) && sweeperDataBean.getDevId().equals(getDeviceID())) {
                    // The bean is serialized to JSON with fastjson and then passed through
                    // ResultUtil.encode before being sent.
                    ResultUtil.sendEvent(getReactApplicationContext(), "laserMqttEventData", ResultUtil.encode(JSON.toJSONString(sweeperDataBean)));
                }
            }
        });
    }

    @ReactMethod
    public void stopConnectSweeperDataChannel() {
        TuyaHomeSdk.getSweeperInstance().stopConnectSweeperDataChannel();
    }

    @ReactMethod
    public void laserDecompressLZ4(String source, int decodeSize, Callback successCallback, final Callback errorCallback) {

        // decodeSize is the caller's expected decompressed length and sizes the output buffer;
        // zero or negative values are rejected before any decoding.
        if (TextUtils.isEmpty(source) || decodeSize <= 0) {
            errorCallback.invoke("");
            return;
        }

        byte[] decodeBase64 = Base64.decode(source, Base64.DEFAULT);
        if (decodeBase64 == null) {
            errorCallback.invoke("");
            return;
        }

        L.d(TAG, "laserDecompressLZ4 data " + source.length());
        L.d(TAG, "laserDecompressLZ4 decodeBase64 length=" + decodeBase64.length);

        byte[] decodeBytes = new byte[decodeSize];

        // Returns the number of bytes actually produced; zero or less is treated as failure.
        int size = Lz4Util.lz4DecompressSafe(decodeBase64, decodeBytes);

        if (size <= 0) {
            L.w(TAG, "laserDecompressLZ4 DecodeSize =" + size + " illegal");
            errorCallback.invoke("");
            return;
        }

        // Only the first size bytes are kept, so the hex string has exactly twice size characters;
        // for example decodeSize 100 with 60 bytes produced yields 120 characters.
        ByteBuffer data = ByteBuffer.allocate(size);
        data.put(decodeBytes, 0, size);
        data.flip();
        String dst = byte2HexStr(data.array());

        successCallback.invoke(dst);

        L.d(TAG, " i=" + decodeBase64.length + " byte2HexStr size=" + dst.length());
    }


    /**
     * Each byte becomes two lowercase hex digits. Masking with 0xFF turns byte -1 into ff rather
     * than a sign-extended ffffffff, and a single digit such as a for 10 is padded to 0a.
     */
    private static String byte2HexStr(byte[] bytes) {
        String stmp;
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < bytes.length; n++) {
            // 整数转成十六进制表示
            stmp = (java.lang.Integer.toHexString(bytes[n] & 0XFF));
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString();
    }

    @ReactMethod
    public void getCloudFileUrl(String storageType, String fileName, Callback successCallback, final Callback errorCallback) {
        String url = TuyaHomeSdk.getSweeperInstance().getCloudFileUrl(storageType, fileName);
        if (!TextUtils.isEmpty(url)) {
            successCallback.invoke(url);
        } else {
            // An empty or null URL is reported with the fixed string error.
            errorCallback.invoke("error");
        }
    }

    /**
     * Reads the device id from the current activity through DeviceIdHelper; an empty string means
     * there is no activity.
     */
    private String getDeviceID() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return "";
        }
        return DeviceIdHelper.getDeviceId(activity);
    }

}
