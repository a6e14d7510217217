/*
 * Keeps one device's cached bean and its MQTT listeners, and turns app-wide camera notify events
 * into handler messages for the panel. The constructor registers the primary MQTT manager before
 * looking up the bean. If the lookup fails, it finishes the camera page and returns before
 * sdkProvider is set, any gateway listener is added or the event bus registration happens. A
 * gateway sub-device (provider 3) also gets a second manager on its parent id. onDestroy undoes
 * these registrations and nulls the bean, after which the getters return null or false.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.OnDeviceChangedListener;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

public abstract class BaseMqttModel extends BaseModel implements IPanelModel, OnDeviceChangedListener, CameraNotifyEvent {
    private static final String TAG = "BaseMqttModel";

    /**
     * Listener for the device itself. It is created even when the bean lookup later fails.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    /**
     * Set only for provider 3, so it is null for every other device.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTGWCamera;

    /**
     * Null when the device was missing at construction, when a refresh no longer finds it, or
     * after onDestroy. Every getter guards against this.
     */
    public DeviceBean mDeviceBean;
    /**
     * True between onResume and onPause, meaning the panel is in the foreground.
     */
    protected boolean isFont;
    protected int sdkProvider;
    protected String parentId;
    protected String mNodeId;

    // When set, a device removal closes the camera page directly instead of showing a dialog.
    protected boolean selfRemove;

    public BaseMqttModel(Context context, String devId, SafeHandler mHandler) {
        super(context, mHandler);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0, this);
        mMQTTCamera.registorTuyaDeviceListener();
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            // Early return: sdkProvider stays 0, parentId and mNodeId stay null, and the event bus
            // is not registered.
            ActivityUtils.finishCamera();
            return;
        }
        sdkProvider = DeviceInfoUtils.getSDKProviderByDeviceBean(mDeviceBean);
        // Sub-devices behind a gateway also listen to the gateway's MQTT messages
        if (sdkProvider == 3) {
            parentId = mDeviceBean.getMeshId();
            mNodeId = mDeviceBean.getNodeId();
            mMQTTGWCamera = new MqttIPCCameraDeviceManager(parentId, this, 1, this);
            mMQTTGWCamera.registorTuyaDeviceListener();
        }
        // Registration happens last, so only a fully initialised model receives notify events.
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * Re-reads the bean only when the event concerns this device and the id is non-empty. If the
     * new lookup yields null, the bean becomes null, and the DEVICE_STATUS branch uses that to
     * close the page.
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
    public int getSdkProvider() {
        return sdkProvider;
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
        // Events for other devices still post handler messages; only the bean refresh is filtered
        // by id.
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == event.getAction()) {
            // The dialog path routes to home (a single-task page, so the panel above it closes)
            // with a request to show the device-removed dialog.
            if (!selfRemove) {
                L.i("Camera", "device remove Dialog ");
                AnalyticsEvent analyticsEvent = new AnalyticsEvent(AppUtils.getContext(), "home");
                analyticsEvent.putString("event_type", "show_dialog");
                analyticsEvent.putString("dialog_id", "devRemove");
                analyticsEvent.putString("dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded));
                AnalyticsDispatcher.send(analyticsEvent);
            } else {
                ActivityUtils.finishCamera();
            }
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == event.getAction()) {
            reset(event.getDevId());
            // Marks the updated device as online with the camera SDK before the panel is told to
            // refresh.
            TuyaCameraSDK.setRemoteOnline(event.getDevId());
            mHandler.sendEmptyMessage(MSG_DEVICE_UPDATE);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == event.getAction()) {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_NETWORK_STATUS, event.getObj()));
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == event.getAction()) {
            // The status message is posted before the bean is refreshed. The page is finished only
            // afterwards, if the device is gone.
            mHandler.sendMessage(MessageUtil.getMessage(MSG_DEVICE_STATUS, event.getObj()));
            reset(event.getDevId());
            if (mDeviceBean == null) {
                ActivityUtils.finishCamera();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Unregistered first so no notify event arrives while the managers are being destroyed.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.unRegistorTuyaDeviceListener();
            mMQTTCamera.onDestroy();
        }

        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        // Getters return null or false from here on.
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

    /**
     * Applies only to the device's own manager, never to the gateway manager.
     */
    protected void processDpSDStatus(boolean needProcess) {
        if (mMQTTCamera != null) {
            mMQTTCamera.processDpSDStatus(needProcess);
        }
    }

    /**
     * The device-change callbacks below only log.
     */
    @Override
    public void onDeviceDpUpdate(String dps) {
        L.d(TAG, "onDeviceDpUpdate:" + dps);
    }

    @Override
    public void onDeviceRemoved() {
        L.d(TAG, "onDeviceRemoved");
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
        L.d(TAG, "onDeviceStatusChanged:" + online);
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
        L.d(TAG, "onDeviceNetworkStatusChanged:" + status);
    }

    @Override
    public void onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate");
    }
}
