// Stand-in for the device cloud SDK's business properties of a device in a home.
package com.tuya.smart.home.sdk.bean;

public class DeviceBizPropBean {
    private String devId;
    private int isShare;

    public DeviceBizPropBean() {
    }

    public DeviceBizPropBean(String devId, int isShare) {
        this.devId = devId;
        this.isShare = isShare;
    }

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public int getIsShare() { return isShare; }
    public void setIsShare(int isShare) { this.isShare = isShare; }
}
