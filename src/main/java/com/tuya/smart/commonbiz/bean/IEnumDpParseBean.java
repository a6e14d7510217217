/*
 * Enum data point: the allowed values, and the dps for a chosen value.
 */
package com.tuya.smart.commonbiz.bean;

import java.util.List;

public interface IEnumDpParseBean extends IDpParseBean {

    List<String> getRangList();

    String getDps(Object value);
}
