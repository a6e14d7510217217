/*
 * Declares datapoint 134, code motion_switch, as a BaseDpOperator reported under MOTION_MONITOR
 * with sub-action SWITCH.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMotionMonitorSwitch extends BaseDpOperator {
    public static final String ID = "134";
    public static final String CODE = "motion_switch";

    public DpMotionMonitorSwitch(CameraDeviceBean data) {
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

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    /**
     * DpMotionTrackingSwitch also uses the SWITCH sub-action, so the action, MOTION_MONITOR here,
     * is needed to tell the two apart.
     */
    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SWITCH;
    }


}
