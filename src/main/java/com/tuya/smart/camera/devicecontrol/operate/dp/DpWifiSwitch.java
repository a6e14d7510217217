/*
 * Ties the dp code ipc_wifi_switch and id 122 to the WIFI_SWITCH notify action; each override
 * returns a fixed constant, and the constructor only hands the device bean to BaseDpOperator, so
 * the class keeps no state of its own.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpWifiSwitch extends BaseDpOperator {
    public final static String CODE = "ipc_wifi_switch";
    public final static String ID = "122";

    public DpWifiSwitch(CameraDeviceBean cameraDeviceBean) {
        super(cameraDeviceBean);
    }

    @Override
    public String getDpCode() {
        return CODE;
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.WIFI_SWITCH;
    }
}
