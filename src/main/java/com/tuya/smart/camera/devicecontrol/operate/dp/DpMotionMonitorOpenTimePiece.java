/*
 * Declares datapoint 114, code motion_timer_setting, as a BaseDpOperator reported under
 * MOTION_MONITOR with sub-action TIME_PIECE.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMotionMonitorOpenTimePiece extends BaseDpOperator {
    public static final String ID = "114";
    public static final String CODE = "motion_timer_setting";

    public DpMotionMonitorOpenTimePiece(CameraDeviceBean data) {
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
     * Within MOTION_MONITOR, TIME_PIECE is what separates this datapoint from the switch, record,
     * sensitivity, interval and all-time operators in this package.
     */
    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.TIME_PIECE;
    }
}
