/*
 * Read-only device information screen on the shared list base. onCreate loads the cached
 * DeviceBean, opens an MQTT camera manager for the Wi-Fi signal and queries device info through
 * PanelMoreBusiness. Success and failure both call initList, so the list still appears when the
 * query fails, just without the IP row. The rows are owner, optional IP, device id, time zone and
 * an optional Wi-Fi strength, pushed in one updateSettingList call.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SpaceItem;
import com.tuya.smart.ipc.old.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoActivity extends BaseListActivity {
    private DeviceBean mDeviceBean;
    private ITuyaMqttCameraDeviceManager iTuyaSmartCamera;
    private PanelMoreBusiness mHomeBusiness;

    public static Intent getGotoCameraInfoActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraInfoActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        iTuyaSmartCamera = new MqttIPCCameraDeviceManager(mDevId, this);
        mHomeBusiness = new PanelMoreBusiness();
        // Until either callback fires, the list stays empty.
        mHomeBusiness.queryDevInfo(mDevId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // The failure payload may be null; initList then skips the IP row.
                initList(jsonObject);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                initList(jsonObject);
            }
        });
    }

    private void initList(JSONObject jsonObject) {
        String ip;
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(new SpaceItem());
        list.add(DelegateUtil.generateCheckClickItem("", getString(R.string.pps_owner),
                TuyaHomeSdk.getUserInstance().getUser().getUsername(), NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false));
        if (jsonObject != null) {
            ip = jsonObject.getString("ip");
            // A missing or empty ip leaves the row out.
            if (!TextUtils.isEmpty(ip)) {
                list.add(DelegateUtil.generateCheckClickItem("", getString(R.string.ty_ip_addr),
                        String.valueOf(ip), NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));
            }
        }
        list.add(DelegateUtil.generateCheckClickItem("", getString(R.string.ty_device_id), mDeviceBean.getDevId(), NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));
        list.add(DelegateUtil.generateCheckClickItem("", getString(R.string.ty_panel_device_tz), mDeviceBean.getTimezoneId(), NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));
        // ip is reused to hold the Wi-Fi signal text.
        ip = String.valueOf(iTuyaSmartCamera.getWifiSignalValue());
        if (!TextUtils.isEmpty(ip)) {
            try {
                int wifiDb = Integer.parseInt(ip);
                // 99 or more hides the row; a positive value below that is shown as a percentage,
                // and zero or a negative value as dBm. For example, 65 becomes 65% and -58 becomes
                // -58dBm.
                if (wifiDb >= 99) {
                    ip = "";
                } else {
                    ip = wifiDb > 0 ? wifiDb + "%" : wifiDb + "dBm";
                }
            } catch (NumberFormatException e) {
                // A non-numeric value is shown as it is with a percent sign appended.
                ip = ip + "%";
            }
            // The text is empty only in the 99-or-above case, which drops the row.
            if (!TextUtils.isEmpty(ip)) {
                list.add(DelegateUtil.generateCheckClickItem("", getString(R.string.ty_wifi_strength), ip, NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));
            }
        }
        updateSettingList(list);
    }

    @Override
    public void onClick(String id) {

    }

    @Override
    public void onChecked(String id, boolean curChecked) {

    }

    @Override
    public void onSwitched(String id, boolean curChecked) {

    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ty_equipment_information);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers are released after super.onDestroy, and the camera manager reference is
        // also cleared.
        if (mHomeBusiness != null) {
            mHomeBusiness.onDestroy();
        }
        if (iTuyaSmartCamera != null) {
            iTuyaSmartCamera.onDestroy();
            iTuyaSmartCamera = null;
        }
    }

}
