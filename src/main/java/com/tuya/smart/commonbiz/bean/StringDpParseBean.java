/*
 * Parses a text data point. The constructor passes everything except displayMsg to the superclass,
 * then computes the status once. The status and the display status are both the value as text.
 */
package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

/**
 * Parses a string data point; the status is the text itself.
 */
public class StringDpParseBean extends DpParseBean {

    public StringDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String inputType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, inputType);
        updateStatus();
    }

    @Override
    protected void updateStatus() {
        // A null value gives an empty string rather than the text "null" that String.valueOf would
        // produce.
        setStatus(curDpValue == null ? "" : String.valueOf(curDpValue));
        setDisplayStatus(getStatus());
    }
}
