/*
 * Boolean data point: lists value and label pairs, and builds the dps for a value.
 */
package com.tuya.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

public interface IBoolDpParseBean extends IDpParseBean {

    List<Pair<Boolean, String>> getBoolDps();

    String getDps(Object value);
}
