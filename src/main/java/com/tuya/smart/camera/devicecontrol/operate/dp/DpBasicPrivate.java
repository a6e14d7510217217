/*
 * Binds privacy mode to data point "105" and code "basic_private". Results are sent as SLEEP
 * events with the default NONE sub-action, and all other behaviour comes from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Operator for data point 105, code "basic_private" (privacy mode (the camera asleep)), reported under ACTION.SLEEP.
 */
public class DpBasicPrivate extends BaseDpOperator {

    /**
     * Key of the published dps JSON, and the lookup key into the schema map and dps.
     */
    public static final String ID = "105";
    public static final String CODE = "basic_private";

    public DpBasicPrivate(CameraDeviceBean data) {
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
        return CameraNotifyModel.ACTION.SLEEP;
    }
}
