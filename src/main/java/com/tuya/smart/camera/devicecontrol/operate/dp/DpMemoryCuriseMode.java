/*
 * Ties datapoint 175, code cruise_mode, to MEMORY_POINT with sub-action MEMORY_POINT_CRUISE_MODE.
 * As an EnumDpOperator subclass, its foundDpValue override converts a MemoryCruiseMode into the
 * string value for that datapoint.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMemoryCuriseMode extends EnumDpOperator {

    public static final String ID = "175";
    public static final String CODE = "cruise_mode";

    public DpMemoryCuriseMode(CameraDeviceBean data) {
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
     * The argument must be a MemoryCruiseMode, and its getDpValue result is passed back as is.
     * Null or any other type, including a MemoryTimeCruiseMode, ends in a RuntimeException.
     */
    @Override
    public String foundDpValue(Object obj) {
        if (obj instanceof MemoryCruiseMode) {
            MemoryCruiseMode localMegMode = (MemoryCruiseMode) obj;
            return localMegMode.getDpValue();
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
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_MODE;
    }
}
