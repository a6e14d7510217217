/*
 * Declares the datapoint with code onvif_ip_addr as a BaseDpOperator reported under the ON_VIF_IP
 * action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpOnvifIP extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "onvif_ip_addr";

    public DpOnvifIP(CameraDeviceBean data) {
        super(data);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    public String getDpCode() {
        return CODE;
    }

    /**
     * There is no getNotifySubAction override, so any sub-action comes from BaseDpOperator.
     */
    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ON_VIF_IP;
    }
}
