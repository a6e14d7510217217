package com.tuya.smart.camera.devicecontrol.operate;

import com.tuya.smart.camera.devicecontrol.operate.dp.BaseDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

/**
 * A feature on an enum data point: a mode value is turned into its dp value before publishing.
 */
public abstract class EnumDpOperator extends BaseDpOperator {

    public EnumDpOperator(CameraDeviceBean data) {
        super(data);
    }

    public abstract String foundDpValue(Object obj);

    @Override
    public String generateDps(Object value) {
        return super.generateDps(foundDpValue(value));
    }
}
