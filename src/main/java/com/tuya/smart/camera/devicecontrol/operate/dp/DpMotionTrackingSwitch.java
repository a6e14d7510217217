/*
 * Declares datapoint 161, code motion_tracking, as a BaseDpOperator reported under MOTION_TRACKING
 * with sub-action SWITCH.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMotionTrackingSwitch extends BaseDpOperator {

    public static final String ID = "161";
    public static final String CODE = "motion_tracking";

    public DpMotionTrackingSwitch(CameraDeviceBean data) {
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
        return CameraNotifyModel.ACTION.MOTION_TRACKING;
    }

    /**
     * The SWITCH sub-action is shared with DpMotionMonitorSwitch, so only the MOTION_TRACKING
     * action separates tracking notifications from motion detection ones.
     */
    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SWITCH;
    }
}
