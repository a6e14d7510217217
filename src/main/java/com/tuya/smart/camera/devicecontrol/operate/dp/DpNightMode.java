/*
 * Maps datapoint 108, code basic_nightvision, to the IR_NIGHT_VISION_MODE action. Through the
 * EnumDpOperator foundDpValue override, it converts a NightStatusMode into its datapoint string.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpNightMode extends EnumDpOperator {

    public static final String ID = "108";
    public static final String CODE = "basic_nightvision";

    public DpNightMode(CameraDeviceBean data) {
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
     * Needs a NightStatusMode. A NightVisionMode, which belongs to datapoint 124, or null falls to
     * the else branch and throws a RuntimeException.
     */
    @Override
    public String foundDpValue(Object obj) {
        if (obj instanceof NightStatusMode) {
            NightStatusMode nightModeParseBean = (NightStatusMode) obj;
            return nightModeParseBean.getDpValue();
        } else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }

    /**
     * There is no sub-action override, so the value from the base class applies.
     */
    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.IR_NIGHT_VISION_MODE;
    }
}
