/*
 * Declares DeviceBizPropBean lookups by device id, optionally scoped to a home id, a per-home
 * list, an update taking devId and isShare, and clearing for all homes or one.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

public interface IHomePatchCacheManager {
    DeviceBizPropBean getDeviceBizPropBean(String devId);

    DeviceBizPropBean getDeviceBizPropBean(Long homeId,String devId);

    List<DeviceBizPropBean> getDeviceBizPropBeanList(Long homeId);

    void update(String devId,int isShare);

    void clear();

    void clear(Long homeId);

}
