/*
 * Declares datapoint 177, code cruise_time, as a BaseDpOperator whose notifications carry the
 * MEMORY_POINT action and the MEMORY_POINT_TIME_SETTING sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMemoryTimeCruiseSetting extends BaseDpOperator {

    public static final String ID = "177";
    public static final String CODE = "cruise_time";

    public DpMemoryTimeCruiseSetting(CameraDeviceBean data) {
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
     * Only this sub-action separates cruise time notifications from DpMemoryTimeCuriseMode, which
     * reports the same action with MEMORY_POINT_TIME_CRUISE_MODE.
     */
    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_SETTING;
    }
}
