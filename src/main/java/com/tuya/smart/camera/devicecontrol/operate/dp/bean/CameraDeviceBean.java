/*
 * Keeps only a device id and looks up the device bean from the home SDK's data instance on every
 * call. Callers therefore see the latest schema and dps rather than a stored copy.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * The camera device the data-point operators work on; always the cloud's current bean.
 */
public class CameraDeviceBean {
    private final String devId;

    public CameraDeviceBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public DeviceBean getDeviceBean() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public Map<String, SchemaBean> getSchemaMap() {
        DeviceBean deviceBean = getDeviceBean();
        // A missing device bean comes back as a null map, not an empty one, and callers check for
        // this.
        return deviceBean == null ? null : deviceBean.getSchemaMap();
    }

    public Map<String, Object> getDps() {
        DeviceBean deviceBean = getDeviceBean();
        return deviceBean == null ? null : deviceBean.getDps();
    }
}
