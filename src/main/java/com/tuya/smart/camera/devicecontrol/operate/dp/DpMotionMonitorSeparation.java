/*
 * Declares datapoint 133, code motion_interval, as an EnumDpOperator under MOTION_MONITOR with
 * sub-action SEPARATION, without a typed mode class for its value.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMotionMonitorSeparation extends EnumDpOperator {
    public static final String ID = "133";
    public static final String CODE = "motion_interval";

    public DpMotionMonitorSeparation(CameraDeviceBean data) {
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
     * Unlike the other EnumDpOperator subclasses here, this accepts any object and turns it into
     * text with String.valueOf. For example, Integer 5 gives "5", and null gives "null" instead of
     * an exception.
     */
    @Override
    public String foundDpValue(Object obj) {
        return String.valueOf(obj);
    }

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SEPARATION;
    }
}
