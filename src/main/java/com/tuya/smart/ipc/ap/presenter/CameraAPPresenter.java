/*
 * Drives the hotspot screen as a small state machine kept in mState. checkAPModel reads the
 * device's reported hotspot state and sets OFF or ON. apmodelAction then picks the next step from
 * that state. enableAPModel publishes the switch and, only on success, moves to STARTED or
 * STOPPED, which turn the same button into "open Wi-Fi settings" or "close". mSSid holds the
 * hotspot name shared by these steps and by checkAPWifi.
 */
package com.tuya.smart.ipc.ap.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.ap.view.ICameraAPView;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The camera's own hotspot (AP mode). The device reports it in ap_mode as
 * {"is_ap": 0|1, "ap_ssid": name} and takes {"ap_enable", "ap_ssid", "ap_pwd"} in ap_switch.
 * The action button starts the hotspot, then leads to the phone's Wi-Fi settings to join it; on a
 * running hotspot it stops it, then closes the screen.
 */
public class CameraAPPresenter extends BasePresenter {
    /**
     * OFF and ON come from the device's report; STARTED and STOPPED are set only after this
     * screen's own switch command succeeds.
     */
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_STOPPED = 3;

    private final ICameraAPView mView;
    private final String mDevId;
    private final ITuyaMqttCameraDeviceManager mDeviceManager;
    private int mState = STATE_OFF;
    /**
     * Last known hotspot name, taken from the report or from the name passed to the last
     * enableAPModel call; it is null when the report has no ap_ssid.
     */
    private String mSSid;

    public CameraAPPresenter(Context context, String devId, ICameraAPView view) {
        super(context);
        mView = view;
        mDevId = devId;
        mDeviceManager = new MqttIPCCameraDeviceManager(devId, null);
    }

    public void checkAPModel() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // An unknown or offline device leaves mState as it was, so the button keeps its previous
        // meaning.
        if (device == null || !device.getIsOnline()) {
            mView.showUnDeviceStatus();
            return;
        }
        JSONObject apMode = JSONObject.parseObject(String.valueOf(mDeviceManager.getCurrentApModel()));
        // When apMode is null the name is empty and the state falls to OFF below.
        mSSid = apMode == null ? "" : apMode.getString("ap_ssid");
        if (apMode != null && apMode.getIntValue("is_ap") == 1) {
            mState = STATE_ON;
            mView.showDeviceAPModel();
        } else {
            mState = STATE_OFF;
            mView.showDeviceUnAPModel(mSSid);
        }
    }

    public void apmodelAction(String ssid, String pwd) {
        switch (mState) {
            case STATE_OFF:
                if (mDeviceManager.isSupportAPsyncTime()) {
                    mView.showAPSyncTimeDialog(ssid, pwd);
                } else {
                    enableAPModel(1, ssid, pwd);
                }
                break;
            case STATE_ON:
                // Stopping reuses the name read from the device and sends an empty password.
                enableAPModel(0, mSSid, "");
                break;
            case STATE_STARTED:
                mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                ((Activity) mContext).finish();
                break;
        }
    }

    /**
     * enable 1 starts the hotspot (after setting the device's clock when it asks for that), 0 stops
     * it.
     */
    public void enableAPModel(final int enable, String ssid, String pwd) {
        // The clock is sent only when starting, as whole seconds; for example, 1234567 ms becomes
        // "1234".
        if (enable == 1 && mDeviceManager.isSupportAPsyncTime()) {
            mDeviceManager.setAPsyncTime(String.valueOf(System.currentTimeMillis() / 1000));
        }
        JSONObject value = new JSONObject();
        value.put("ap_enable", enable);
        value.put("ap_ssid", ssid);
        value.put("ap_pwd", pwd);
        // This is set before the answer arrives, so a failed start still leaves this name for
        // checkAPWifi and a later stop.
        mSSid = ssid;
        mDeviceManager.publishDP("ap_switch", value.toJSONString(), new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                if (enable == 1) {
                    mState = STATE_STARTED;
                    mView.showStartDeviceAPModelSuccess();
                } else {
                    mState = STATE_STOPPED;
                    mView.showStopDeviceAPModelSuccess();
                }
            }

            @Override
            public void onFailure(String code, String error) {
                // Failure leaves mState unchanged, so pressing the button again retries the same
                // command.
                if (enable == 1) {
                    mView.showStartDeviceAPModelFail();
                } else {
                    mView.showStopDeviceAPModelFail();
                }
            }
        });
    }

    /**
     * True while the phone is joining this camera's hotspot.
     */
    public Boolean checkAPWifi(String ssid) {
        return !TextUtils.isEmpty(ssid) && TextUtils.equals(ssid, mSSid);
    }

    public String getSSid() {
        return mSSid;
    }

    @Override
    public void onDestroy() {
        // The device manager is released before the base presenter tears down.
        mDeviceManager.onDestroy();
        super.onDestroy();
    }
}
