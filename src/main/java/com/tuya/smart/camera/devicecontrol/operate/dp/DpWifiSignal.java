/*
 * Ties the dp code DpWifiSignal and id 137 to the WIFI_SIGNAL notify action by returning them as
 * constants from the three overrides, while the constructor only passes the device bean to
 * BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

@Deprecated
public class DpWifiSignal extends BaseDpOperator {
    public final static String CODE = "DpWifiSignal";
    public final static String ID = "137";

    public DpWifiSignal(CameraDeviceBean cameraDeviceBean) {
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
        return CameraNotifyModel.ACTION.WIFI_SIGNAL;
    }
}
