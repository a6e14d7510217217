/*
 * Callback contract for device and group lifecycle events: devices added (with a flag for the
 * single-device case), groups added, renamed or dissolved, devices removed or renamed, and shared
 * families, groups or devices changing.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {

    void onDevicesAdd(List<String> devIds, boolean isSigleDevice);

    void onGroupAdd(long groupId);

    void onDeviceRemoved(String devId);

    void onDeviceNameChanged(String devId, String name);

    void onGroupNameChanged(long groupId, String groupName);

    void onGroupDissolved(long groupId);

    void onShareFamilyRemoved();

    void onShareGroupChanged(List<GroupBean> shareGroupList);

    void onShareDeviceChanged(List<DeviceBean> shareDeviceList);
}
