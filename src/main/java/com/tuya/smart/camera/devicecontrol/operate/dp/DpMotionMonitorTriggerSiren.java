/*
 * Declares datapoint 120, code ipc_auto_siren, as a BaseDpOperator reported under the
 * TRIGGER_SIREN action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMotionMonitorTriggerSiren extends BaseDpOperator {

    public static final String ID = "120";
    public static final String CODE = "ipc_auto_siren";

    public DpMotionMonitorTriggerSiren(CameraDeviceBean data) {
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
     * Siren changes use their own action rather than a MOTION_MONITOR sub-action, and
     * getNotifySubAction is left to BaseDpOperator.
     */
    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.TRIGGER_SIREN;
    }
}
