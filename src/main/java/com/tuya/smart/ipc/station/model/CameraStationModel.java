/*
 * Backs the station home screen. The sub-device list comes from the home SDK and the cover
 * pictures from a cloud API, both asynchronously, and both reach the presenter only as handler
 * messages. Siren support and state are read from the base model's gateway camera.
 * requestAlertSiren posts nothing itself; the new state reaches the screen because every
 * data-point update re-sends isOpenAlertSiren. Sub-device listeners are kept per id in mGateways,
 * so they can be removed one at a time or all together in onDestroy.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The station (a gateway) and its sub-cameras: list, listener, covers and the siren.
 * Results: 3001 sub-device list (arg1 0/1), 3002 covers, 2005 siren state.
 */
public class CameraStationModel extends BaseStationModel implements CameraStationContract.ICameraStationModel {
    public static final int MSG_SUB_LIST = 3001;
    public static final int MSG_COVER = 3002;
    public static final int MSG_ALERT_SIREN = 2005;
    private static final String API_SUB_DEVICE_COVER = "tuya.m.ipc.sub.device.cover.get";

    /**
     * Keyed by sub-device id and holding the gateway instance that registered the listener.
     * Unregistering is done on that same instance.
     */
    private final Map<String, ITuyaGateway> mGateways = new HashMap<>();
    private final HBusiness mBusiness = new HBusiness();

    public CameraStationModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void loadSubCameraPanelConfig(String subDeviceId, CameraSettingThemeUtils.OnGetCameraUIConfigListener callBack) {
        CameraSettingThemeUtils.getCameraThemeUI(mContext, mBusiness, subDeviceId, 2, 1, callBack);
    }

    @Override
    public void registerListener(String subDeviceId, ISubDevListener subDevListener) {
        // A fresh gateway instance is created and kept, because unRegisterSubDevListener must
        // later be called on the instance that registered.
        ITuyaGateway gateway = TuyaHomeSdk.newGatewayInstance(subDeviceId);
        gateway.registerSubDevListener(subDevListener);
        mGateways.put(subDeviceId, gateway);
    }

    @Override
    public void unRegisterListener(String subDeviceId) {
        // remove both returns the instance and forgets it. An id that was never registered is
        // ignored.
        ITuyaGateway gateway = mGateways.remove(subDeviceId);
        if (gateway != null) {
            gateway.unRegisterSubDevListener();
        }
    }

    @Override
    public boolean isSupportAlertSiren() {
        return mMQTTGWCamera != null && mMQTTGWCamera.isSupportStationAlertSiren();
    }

    @Override
    public void requestAlertSiren(boolean open) {
        // No message answers this call; MSG_ALERT_SIREN is sent from onDeviceDpUpdate.
        mMQTTGWCamera.requestStationAlertSiren(open);
    }

    @Override
    public boolean isOpenAlertSiren() {
        return mMQTTGWCamera != null && mMQTTGWCamera.isOpenStationAlertSiren();
    }

    @Override
    public void getStationSubList(String devId) {
        // This gateway instance is used for one request and is not stored, so it holds no
        // listener.
        TuyaHomeSdk.newGatewayInstance(devId).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SUB_LIST, ARG1_OPERATE_SUCCESS, result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the error text goes in obj; the presenter checks only arg1.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SUB_LIST, ARG1_OPERATE_FAIL, errorMessage));
            }
        });
    }

    @Override
    public void requestSubDeviceCoverPic(ArrayList<String> picIds) {
        ApiParams params = new ApiParams(API_SUB_DEVICE_COVER, "1.0");
        // The ids are sent as one JSON array string, for example ["a","b"].
        params.putPostData("devIds", JSON.toJSONString(picIds));
        mBusiness.asyncArrayList(params, SubDeviceCoverBean.class, new Business.ResultListener<ArrayList<SubDeviceCoverBean>>() {
            // A failure posts no message, so the view's covers are left as they were.
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SubDeviceCoverBean> covers, String s) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SubDeviceCoverBean> covers, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_COVER, ARG1_OPERATE_SUCCESS, covers));
            }
        });
    }

    @Override
    public boolean isNVRDevice(String subDevId) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(subDevId);
        // Reads the locally cached device rather than the network. A missing device or product
        // gives false, and the category must be exactly "nvr".
        return device != null && device.getProductBean() != null && "nvr".equals(device.getProductBean().getCategory());
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onDeviceDpUpdate(String dps) {
        // dps is not parsed: every update re-reads the siren state, which is false while the
        // gateway camera is absent.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_ALERT_SIREN, ARG1_OPERATE_SUCCESS, isOpenAlertSiren()));
    }

    @Override
    public void onDeviceRemoved() {
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
    }

    @Override
    public void onDeviceInfoUpdate() {
    }

    @Override
    public void onDestroy() {
        // Every registered listener is removed before the map is cleared and the base model is
        // torn down.
        for (ITuyaGateway gateway : mGateways.values()) {
            gateway.unRegisterSubDevListener();
        }
        mGateways.clear();
        super.onDestroy();
    }
}
