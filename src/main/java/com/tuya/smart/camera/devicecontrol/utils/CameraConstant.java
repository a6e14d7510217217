/*
 * Holds shared error and SD card status code strings for the camera module, plus a helper that
 * reads a data point's allowed values from a device schema.
 */
package com.tuya.smart.camera.devicecontrol.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

import java.util.List;

public final class CameraConstant {

    public final static String ERROR_MSG_TIMEOUT = "request timeout.";
    public final static String ERROR_CODE_TIMEOUT = "11012";

    public final static String ERROR_MSG_DATA_BROKEN = "parse data error.";
    public final static String ERROR_CODE_DATA_BROKEN = "11011";

    public static final String SDCARD_STATUS_NORMAL = "1";
    public static final String SDCARD_STATUS_ABNORMAL = "2";
    public static final String SDCARD_STATUS_NOTENOUGH = "3";
    public static final String SDCARD_STATUS_FORMATTING = "4";
    /**
     * 根据属性获取范围
     *
     * @param deviceBean
     * @param property
     * @return
     */
    public static List<String> getEnumModeRang(CameraDeviceBean deviceBean,String property) {
        // Any missing link (device wrapper, inner device bean or schema map) yields null instead
        // of an exception, and so does an unknown property key.
        if(deviceBean != null && deviceBean.getDeviceBean() != null && deviceBean.getSchemaMap() != null) {
            SchemaBean  bean = deviceBean.getSchemaMap().get(property);
            if (bean == null) return null;
            // The schema's property text is JSON; its "range" field is read as a list of strings,
            // and any failure while reading it makes the method return null.
            String property1 = bean.getProperty();
            JSONObject jsonObject = JSONObject.parseObject(property1);

            List<String> range = null;
            try {
                range = JSONObject.parseArray(jsonObject.getString("range"), String.class);
            } catch (Exception e) {
                range = null;
            }
            return range;
        }
        return null;
    }
}
