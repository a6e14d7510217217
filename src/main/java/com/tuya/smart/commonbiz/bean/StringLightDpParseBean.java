/*
 * Adds only the IStringLightParseBean type to the text bean. The status is still the raw value as
 * text, and displayMsg is handed to the parent constructor, which does not read it.
 */
package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

/**
 * A light's colour data point (colour_data or colour_data_v2).
 */
public class StringLightDpParseBean extends StringDpParseBean implements IStringLightParseBean {

    public StringLightDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String inputType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, inputType, displayMsg);
    }
}
