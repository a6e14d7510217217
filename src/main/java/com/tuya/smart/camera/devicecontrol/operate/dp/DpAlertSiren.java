/*
 * Binds the siren feature to data point "159" and code "siren_switch". Results are sent as
 * ALERT_SIREN events with the default NONE sub-action, and all other behaviour comes from
 * BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Operator for data point 159, code "siren_switch" (the siren), reported under ACTION.ALERT_SIREN.
 */
public class DpAlertSiren extends BaseDpOperator {

    /**
     * Key of the published dps JSON, and the lookup key into the schema map and dps.
     */
    public static final String ID = "159";
    public static final String CODE = "siren_switch";

    public DpAlertSiren(CameraDeviceBean data) {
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
        return CameraNotifyModel.ACTION.ALERT_SIREN;
    }
}
