/*
 * Declares datapoint 135, code motion_timer_switch, as a BaseDpOperator reported under
 * MOTION_MONITOR with sub-action ALL_TIME.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMotionMonitorOpenAllTime extends BaseDpOperator {
    public static final String ID = "135";
    public static final String CODE = "motion_timer_switch";

    public DpMotionMonitorOpenAllTime(CameraDeviceBean data) {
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
     * ALL_TIME sets this apart from the time-piece datapoint 114, which reports the same
     * MOTION_MONITOR action with TIME_PIECE.
     */
    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.ALL_TIME;
    }
}
