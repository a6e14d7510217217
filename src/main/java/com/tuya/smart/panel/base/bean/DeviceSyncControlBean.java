package com.tuya.smart.panel.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What can be controlled together with a device: groups and devices, each chosen or not.
 */
public class DeviceSyncControlBean {
    private List<MenuSwitchBean> mcGroups = new ArrayList<>();
    private List<MenuSwitchBean> deviceList = new ArrayList<>();

    public List<MenuSwitchBean> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<MenuSwitchBean> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public List<MenuSwitchBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<MenuSwitchBean> deviceList) {
        this.deviceList = deviceList;
    }
}
