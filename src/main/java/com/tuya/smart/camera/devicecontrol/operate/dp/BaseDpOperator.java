/*
 * Implements IDpOperator for a single data point, while subclasses supply its id, code and notify
 * action. Every read goes through mData, which fetches the device's current schema map and dps on
 * each call, so nothing is cached here. Range values come from the schema's JSON property. Success
 * or failure is sent through CameraEventSender, carrying the value read back from the dps.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.devicecontrol.operate.IDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A feature on one data point (getDpId / getDpCode) of the camera; results are reported as
 * getNotifyAction / getNotifySubAction events carrying the current value.
 */
public abstract class BaseDpOperator implements IDpOperator {
    protected final CameraDeviceBean mData;

    public BaseDpOperator(CameraDeviceBean data) {
        this.mData = data;
    }

    public abstract String getDpId();

    public abstract String getDpCode();

    public abstract CameraNotifyModel.ACTION getNotifyAction();

    public CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.NONE;
    }

    /**
     * Null when there is no device or schema map, or when the map has no entry for this dp id.
     */
    private SchemaBean schema() {
        Map<String, SchemaBean> schemaMap = mData.getSchemaMap();
        return schemaMap == null ? null : schemaMap.get(getDpId());
    }

    private JSONObject property() {
        SchemaBean schema = schema();
        // A missing schema or property gives an empty object. The range getters below then read 0
        // and getUnit reads null, instead of throwing.
        return schema == null || schema.getProperty() == null ? new JSONObject() : JSONObject.parseObject(schema.getProperty());
    }

    @Override
    public boolean isSupport() {
        // A feature counts as supported exactly when the schema map has an entry for its dp id.
        return schema() != null;
    }

    @Override
    public Object getCurValue() {
        Map<String, Object> dps = mData.getDps();
        return dps == null ? null : dps.get(getDpId());
    }

    @Override
    public void updateCurValue(Object data) {
        Map<String, Object> dps = mData.getDps();
        if (dps != null) {
            // Writes into the map the device bean returns. When there is no device, the value is
            // not stored anywhere.
            dps.put(getDpId(), data);
        }
    }

    @Override
    public Map<String, Object> generateDpsByName(Object value) {
        Map<String, Object> dps = new HashMap<>();
        // Keyed by dp code, e.g. {"siren_switch": value} for DpAlertSiren, while generateDps keys
        // by dp id.
        dps.put(getDpCode(), value);
        return dps;
    }

    @Override
    public String generateDps(Object value) {
        JSONObject dps = new JSONObject();
        // Keyed by dp id, e.g. DpAlertSiren with true produces {"159":true}.
        dps.put(getDpId(), value);
        return dps.toJSONString();
    }

    @Override
    public String getDevId() {
        return mData.getDevId();
    }

    @Override
    public int getMax() {
        return property().getIntValue("max");
    }

    @Override
    public int getMultiple() {
        return property().getIntValue("scale");
    }

    @Override
    public int getMin() {
        return property().getIntValue("min");
    }

    @Override
    public int getStep() {
        return property().getIntValue("step");
    }

    @Override
    public String getUnit() {
        return property().getString("unit");
    }

    @Override
    public String getName() {
        SchemaBean schema = schema();
        return schema == null ? "" : schema.getName();
    }

    @Override
    public String getID() {
        return getDpId();
    }

    @Override
    public void notifySuccess(int requestID) {
        // The event carries the value now in dps, not the value that was sent. updateCurValue has
        // to run first for the event to show the new value.
        CameraEventSender.sendSuccessEvent(getDevId(), getNotifyAction(), getNotifySubAction(), getCurValue(), requestID);
    }

    @Override
    public void notifyFail(String code, String error, int requestID) {
        CameraEventSender.sendFailEvent(getDevId(), getNotifyAction(), getNotifySubAction(), code, error, requestID);
    }
}
