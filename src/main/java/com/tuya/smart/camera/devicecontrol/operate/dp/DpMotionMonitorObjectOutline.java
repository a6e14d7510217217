/*
 * Declares datapoint 198, code ipc_object_outline, as a BaseDpOperator whose changes are reported
 * under the OBJECT_OUTLINE action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMotionMonitorObjectOutline extends BaseDpOperator {

    public static final String ID = "198";
    public static final String CODE = "ipc_object_outline";

    public DpMotionMonitorObjectOutline(CameraDeviceBean data) {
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
     * OBJECT_OUTLINE is its own action rather than a MOTION_MONITOR sub-action. No sub-action is
     * overridden here, so the one from BaseDpOperator applies.
     */
    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.OBJECT_OUTLINE;
    }
}
