/*
 * Maps datapoint 152, code pir_switch, to the PIR action. As an EnumDpOperator, it converts a
 * PIRMode into the string value for that datapoint.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpPIR extends EnumDpOperator {

    public static final String ID = "152";
    public static final String CODE = "pir_switch";

    public DpPIR(CameraDeviceBean data) {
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
     * Takes only a PIRMode and returns its getDpValue string. Null or any other type, a Boolean
     * included, throws a RuntimeException wrapping a Throwable.
     */
    @Override
    public String foundDpValue(Object obj) {
        if (obj instanceof PIRMode) {
            PIRMode localbatteryCamPirModeParseBean = (PIRMode) obj;
            return localbatteryCamPirModeParseBean.getDpValue();
        } else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.PIR;
    }
}
