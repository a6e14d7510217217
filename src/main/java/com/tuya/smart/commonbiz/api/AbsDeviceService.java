/*
 * Declares the device-side service contract: implementations manage listener registration for
 * device-service events and for per-client device and group status, hand out parse results keyed
 * by a long or String device id or refreshed from a DeviceBean or GroupBean, publish dps strings
 * to a device or group with a result callback, and drop cached data either fully or for given ids.
 * Because the class also implements OnDeviceServiceListener, each implementation must itself
 * handle the add, remove, rename and share events that interface declares.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

import unnamed.BaseService;

public abstract class AbsDeviceService extends BaseService implements OnDeviceServiceListener {

    public abstract void registerDeviceServiceListener(OnDeviceServiceListener onDeviceServiceListener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener onDeviceServiceListener);

    public abstract void registerClientStatusListener(OnDeviceStatusListener onDeviceStatusListener, OnGroupStatusListener onGroupStatusListener);

    public abstract void unregisterClientStatusListener(OnDeviceStatusListener onDeviceStatusListener, OnGroupStatusListener onGroupStatusListener);

    abstract public void onLogout();

    public abstract IInfraredSubDevDisplayManager getInfraredSubDevShownManager();

    public abstract IIPCSubDevDisplayManager getIpcSubDevDisplayManager();

    public abstract IClientParseBean getDeviceParse(long deviceId);

    public abstract IClientParseBean getDeviceParse(String devId);

    public abstract IClientParseBean updateDeviceParseData(DeviceBean deviceBean);

    public abstract IClientParseBean updateGroupParseData(GroupBean groupBean);

    public abstract void clearCache();

    /**
     * Overloaded by target: a long id addresses a group, a String id a single device.
     */
    public abstract void publishDps(long groupId, String dps, IResultCallback resultCallback);

    public abstract void publishDps(String devId, String dps, IResultCallback resultCallback);

    public abstract void clearCacheWhenClientLose(List<String> devIds, List<Long> groupIds);

    @Override
    public abstract void onDestroy();
}
