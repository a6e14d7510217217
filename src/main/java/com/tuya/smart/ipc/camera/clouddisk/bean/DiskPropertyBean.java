/*
 * Holds one property answer as plain getter and setter pairs, with no checks.
 */
package com.tuya.smart.ipc.camera.clouddisk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud disk property answer (message 30004): device counts and one entry per sub-device.
 */
public class DiskPropertyBean {
    private int usedDeviceCount;
    private int deviceCount;
    /**
     * Starts as an empty list, so getPropertyList returns a list to iterate unless the setter
     * stores null; the setter keeps the given list itself, not a copy.
     */
    private List<DiskSubIdPropertyBean> propertyList = new ArrayList<>();

    public int getUsedDeviceCount() {
        return usedDeviceCount;
    }

    public void setUsedDeviceCount(int usedDeviceCount) {
        this.usedDeviceCount = usedDeviceCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public List<DiskSubIdPropertyBean> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<DiskSubIdPropertyBean> propertyList) {
        this.propertyList = propertyList;
    }
}
