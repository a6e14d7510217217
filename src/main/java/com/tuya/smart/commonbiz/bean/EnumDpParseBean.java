/*
 * Parses an enum data point. The constructor reads the code and the allowed values from the
 * schema's property JSON, then computes the status once. updateStatus looks up a label in the
 * display messages and falls back to the raw value, and the status and the display status are
 * always equal. With a null schema the code stays empty and the range list stays empty.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses an enum data point; its range comes from the schema property, its label from
 * "dp_<code>_<value>" in the display messages.
 */
public class EnumDpParseBean extends DpParseBean implements IEnumDpParseBean {

    String code = "";
    HashMap<String, String> mDisplayMsg;
    private List<String> rangList = new ArrayList<>();

    public EnumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String inputType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, inputType);
        this.mDisplayMsg = displayMsg;
        if (schemaBean != null) {
            code = schemaBean.getCode();
            // If the property is missing or has no "range" array, rangList keeps its empty list.
            JSONObject property = JSONObject.parseObject(schemaBean.getProperty());
            if (property != null && property.getJSONArray("range") != null) {
                // Converts each array entry to a String.
                rangList = property.getJSONArray("range").toJavaList(String.class);
            }
        }
        // Runs only after code and mDisplayMsg are assigned, because the label lookup needs both.
        updateStatus();
    }

    @Override
    protected void updateStatus() {
        String value = String.valueOf(curDpValue);
        // The whole key is lowercased, so display message keys must be lowercase. Example: code
        // "mode" and value "Auto" give a key ending in "mode_auto"; a missing or empty label
        // leaves the status as "Auto".
        String label = mDisplayMsg != null ? mDisplayMsg.get((DP_KEY_PREFIX + code + "_" + value).toLowerCase()) : null;
        setStatus(TextUtils.isEmpty(label) ? value : label);
        setDisplayStatus(getStatus());
    }

    @Override
    public List<String> getRangList() {
        return rangList;
    }
}
