// Stand-in for the device cloud SDK's SIG mesh bean.
package com.tuya.smart.sdk.bean;

public class SigMeshBean {
    private String meshId;
    private String name;
    private String netKey;
    private String appKey;

    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNetKey() { return netKey; }
    public void setNetKey(String netKey) { this.netKey = netKey; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
}
