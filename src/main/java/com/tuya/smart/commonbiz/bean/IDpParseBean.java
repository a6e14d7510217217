/*
 * Common view of one parsed data point: its id, type, name, display fields, current value and
 * schema, plus the dps string sent for it; the current value can be replaced through either
 * setter.
 */
package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.sdk.bean.ProductStandardConfig;

public interface IDpParseBean {

    String getDpId();

    String getType();

    String getName();

    String getShowType();

    String getIconFont();

    String getStatus();

    String getDisplayStatus();

    Object getCurDpValue();

    void setCurDpValue(Object curDpValue);

    void updateCurDpValue(Object curDpValue);

    ProductStandardConfig.FunctionSchemaBean getFunctionSchemaBean();

    String getDps();
}
