/*
 * Maps datapoint 124, code nightvision_mode, to the NIGHT_VISION_MODE action. As an
 * EnumDpOperator, it converts a NightVisionMode into the datapoint string.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpNightVisionMode extends EnumDpOperator {

    public static final String ID = "124";
    public static final String CODE = "nightvision_mode";

    public DpNightVisionMode(CameraDeviceBean data) {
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
     * Only a NightVisionMode passes, and its getDpValue result is returned as is. A
     * NightStatusMode meant for datapoint 108, or null, throws a RuntimeException.
     */
    @Override
    public String foundDpValue(Object obj) {
        if (obj instanceof NightVisionMode) {
            NightVisionMode nightVisionModeParseBean = (NightVisionMode) obj;
            return nightVisionModeParseBean.getDpValue();
        } else {
            throw new RuntimeException(new Throwable("segment fault."));
        }

    }

    /**
     * NIGHT_VISION_MODE is a separate action from the IR_NIGHT_VISION_MODE used by DpNightMode, so
     * the two datapoints report under different actions.
     */
    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.NIGHT_VISION_MODE;
    }
}
