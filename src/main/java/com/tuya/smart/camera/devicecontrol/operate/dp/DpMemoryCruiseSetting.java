/*
 * Binds datapoint 174, code cruise_switch, to the MEMORY_POINT notify action with sub-action
 * MEMORY_POINT_CRUISE_SETTING. It extends BaseDpOperator, which receives the CameraDeviceBean.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpMemoryCruiseSetting extends BaseDpOperator {

    public static final String ID = "174";
    public static final String CODE = "cruise_switch";

    public DpMemoryCruiseSetting(CameraDeviceBean data) {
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
     * Several operators in this package report MEMORY_POINT, so this sub-action is what separates
     * cruise switch notifications from the mode, status, time and point ones.
     */
    @Override
    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_SETTING;
    }
}
