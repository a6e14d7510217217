/*
 * Connects datapoint 176, code cruise_time_mode, to MEMORY_POINT with sub-action
 * MEMORY_POINT_TIME_CRUISE_MODE. As an EnumDpOperator, it also turns a MemoryTimeCruiseMode into
 * the datapoint string in foundDpValue.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMemoryTimeCuriseMode extends EnumDpOperator {

    public static final String ID = "176";
    public static final String CODE = "cruise_time_mode";

    public DpMemoryTimeCuriseMode(CameraDeviceBean data) {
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
     * Accepts only a MemoryTimeCruiseMode and returns its getDpValue string. A MemoryCruiseMode,
     * which belongs to datapoint 175, or null falls to the else branch and throws a
     * RuntimeException.
     */
    @Override
    public String foundDpValue(Object obj) {
        if (obj instanceof MemoryTimeCruiseMode) {
            MemoryTimeCruiseMode localTimeMegMode = (MemoryTimeCruiseMode) obj;
            return localTimeMegMode.getDpValue();
        } else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_CRUISE_MODE;
    }
}
