/*
 * Text data point for lights, adding only the dps built for a value.
 */
package com.tuya.smart.commonbiz.bean;

public interface IStringLightParseBean extends IDpParseBean {

    String getDps(Object value);
}
