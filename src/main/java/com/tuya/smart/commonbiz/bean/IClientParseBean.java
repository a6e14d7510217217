package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

/**
 * A device's parsed data points: A for the operable ones and the switch, B for the displayed ones.
 */
public interface IClientParseBean<A extends IDpParseBean, B extends IDpParseBean> {

    void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpNameMap);

    boolean isDeviceClose();

    boolean hasDpOperate();

    boolean hasSwitch();

    String getSwitchDpId();

    int getSwitchStatus();

    A getSwitchDpParseBean();

    List<A> getDpParseBeanList();

    List<B> getDpDisplayBeanList();
}
