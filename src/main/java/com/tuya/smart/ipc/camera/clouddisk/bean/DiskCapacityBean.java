/*
 * Holds one capacity answer as plain getter and setter pairs, with no checks or conversion;
 * capacities stay strings as given, and unset fields stay null or 0.
 */
package com.tuya.smart.ipc.camera.clouddisk.bean;

/**
 * Cloud disk capacity answer (message 30003): used and total capacity, service name and expiry time.
 */
public class DiskCapacityBean {
    private String usedCapacity;
    private String capacity;
    private String serviceName;
    /**
     * expireData is a raw long; nothing here fixes its unit.
     */
    private long expireData;

    public String getUsedCapacity() {
        return usedCapacity;
    }

    public void setUsedCapacity(String usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public long getExpireData() {
        return expireData;
    }

    public void setExpireData(long expireData) {
        this.expireData = expireData;
    }
}
