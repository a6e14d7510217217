/*
 * Declares datapoint 103, code basic_flip, as a BaseDpOperator that reports the FRAME_DIRECTION
 * notify action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMirror extends BaseDpOperator {

    public static final String ID = "103";
    public static final String CODE = "basic_flip";

    public DpMirror(CameraDeviceBean data) {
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
     * There is no getNotifySubAction override, so the sub-action for flip notifications is
     * whatever BaseDpOperator supplies.
     */
    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.FRAME_DIRECTION;
    }
}
