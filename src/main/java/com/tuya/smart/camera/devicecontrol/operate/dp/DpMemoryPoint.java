/*
 * Declares datapoint 178, code memory_point_set, as a BaseDpOperator that reports the MEMORY_POINT
 * action with sub-action MEMORY_POINT_OPERATE.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMemoryPoint extends BaseDpOperator {

    public static final String ID = "178";
    public static final String CODE = "memory_point_set";

    public DpMemoryPoint(CameraDeviceBean data) {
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
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    /**
     * MEMORY_POINT_OPERATE separates point-set changes from the cruise operators in this package,
     * which report the same MEMORY_POINT action.
     */
    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_OPERATE;
    }
}
