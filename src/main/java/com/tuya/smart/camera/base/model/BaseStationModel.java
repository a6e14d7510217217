/*
 * Panel model for a station device: it keeps the device's cached bean, listens on MQTT for the
 * station itself, and turns camera notify events into handler messages. If the bean lookup fails,
 * the constructor finishes the camera page and returns before registering on the event bus or
 * creating the MQTT manager. After that, notify events refresh the bean, post messages to the
 * handler, and close the page on removal or when the device disappears from the cache. onDestroy
 * unregisters the event bus and the manager and nulls the bean, so the getters then return null or
 * false.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.OnDeviceChangedListener;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class BaseStationModel extends BaseModel implements IPanelModel, OnDeviceChangedListener, CameraNotifyEvent {

    protected boolean isFont;
    /**
     * Null when the device was not found, when a refresh no longer finds it, or after onDestroy.
     */
    protected DeviceBean mDeviceBean;
    /**
     * The only MQTT manager here. It watches the station's own id and is null if construction
     * returned early.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTGWCamera;

    public BaseStationModel(Context context, String devId, SafeHandler mHandler) {
        super(context, mHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        // Unlike the MQTT base model, the event bus is registered before the manager is created,
        // and nothing is registered when the lookup fails.
        TuyaSmartSdk.getEventBus().register(this);
        mMQTTGWCamera = new MqttIPCCameraDeviceManager(devId, this, 1);
        mMQTTGWCamera.registorTuyaDeviceListener();
    }

    /**
     * Refreshes only for a matching, non-empty id. A null lookup result clears the bean.
     */
    private void reset(String devId) {
        if (mDeviceBean != null && mDeviceBean.getDevId().equals(devId) && !TextUtils.isEmpty(devId)) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public boolean inOnline() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == event.getAction()) {
            // Removal always closes the page directly; no dialog is offered.
            ActivityUtils.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == event.getAction()) {
            reset(event.getDevId());
            TuyaCameraSDK.setRemoteOnline(event.getDevId());
            mHandler.sendEmptyMessage(MSG_DEVICE_UPDATE);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == event.getAction()) {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_NETWORK_STATUS, event.getObj()));
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == event.getAction()) {
            // The bean is refreshed and the page possibly finished before the status message is
            // posted, the reverse of the MQTT base model's order.
            L.e("Station ", "DEVICE_STATUS " + event.getDevId());
            reset(event.getDevId());
            if (mDeviceBean == null) {
                ActivityUtils.finishCamera();
            }
            mHandler.sendMessage(MessageUtil.getMessage(MSG_DEVICE_STATUS, event.getObj()));
        }
    }


    @Override
    public void onDestroy() {
        // Unregistered before the manager is destroyed so no event arrives during teardown.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        mDeviceBean = null;
    }

    @Override
    public boolean isShare() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    @Override
    public void onPause() {
        isFont = false;
    }

    @Override
    public void onResume() {
        isFont = true;
    }

    @Override
    public int getSdkProvider() {
        // A station always reports provider 0; no provider is derived from the bean.
        return 0;
    }
}
