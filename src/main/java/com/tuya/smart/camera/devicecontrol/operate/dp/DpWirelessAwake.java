/*
 * Ties the dp code wireless_awake and id 149 to the WIRELESS_AWAKE notify action; each override
 * returns a fixed constant, and the constructor only hands the device bean to BaseDpOperator, so
 * the class keeps no state of its own.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpWirelessAwake extends BaseDpOperator {

    public final static String CODE = "wireless_awake";
    public final static String ID = "149";

    public DpWirelessAwake(CameraDeviceBean cameraDeviceBean) {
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
        return CameraNotifyModel.ACTION.WIRELESS_AWAKE;
    }
}
