/*
 * Maps datapoint 179, code cruise_status, to the MEMORY_POINT action with sub-action
 * MEMORY_POINT_CRUISE_STATUS. It extends EnumDpOperator, and its foundDpValue override turns a
 * typed MemoryCruiseModeStatus into the string value for this datapoint.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseModeStatus;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMemoryCruiseStatus extends EnumDpOperator {

    public static final String ID = "179";
    public static final String CODE = "cruise_status";

    public DpMemoryCruiseStatus(CameraDeviceBean data) {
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
     * Only a MemoryCruiseModeStatus is accepted, and its getDpValue string is returned unchanged.
     * Any other object, or null since instanceof is false for null, raises a RuntimeException
     * wrapping a Throwable.
     */
    @Override
    public String foundDpValue(Object obj) {
        if (obj instanceof MemoryCruiseModeStatus) {
            MemoryCruiseModeStatus memoryCruiseModeStatus = (MemoryCruiseModeStatus) obj;
            return memoryCruiseModeStatus.getDpValue();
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
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_STATUS;
    }
}
