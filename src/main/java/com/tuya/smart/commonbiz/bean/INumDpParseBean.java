/*
 * Number data point: range, step, scale and unit, and the dps built for a value.
 */
package com.tuya.smart.commonbiz.bean;

public interface INumDpParseBean extends IDpParseBean {

    int getMin();

    int getMax();

    int getStep();

    int getScale();

    String getUnit();

    String getDps(Object value);
}
