/*
 * Maps datapoint 106, code motion_sensitivity, to MOTION_MONITOR with sub-action SENSITIVITY. As
 * an EnumDpOperator, it converts a MotionMonitorSensitivityMode into the value string for the
 * datapoint.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMotionMonitorSensitivity extends EnumDpOperator {

    public static final String ID = "106";
    public static final String CODE = "motion_sensitivity";

    public DpMotionMonitorSensitivity(CameraDeviceBean data) {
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
     * Returns the getDpValue string of a MotionMonitorSensitivityMode. Null or any other type,
     * such as a plain String that already holds a value, fails the instanceof check and throws a
     * RuntimeException wrapping a Throwable.
     */
    @Override
    public String foundDpValue(Object obj) {
        if (obj instanceof MotionMonitorSensitivityMode) {
            MotionMonitorSensitivityMode localMegMode = (MotionMonitorSensitivityMode) obj;
            return localMegMode.getDpValue();
        } else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SENSITIVITY;
    }
}
