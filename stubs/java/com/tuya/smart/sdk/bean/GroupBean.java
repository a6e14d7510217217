// Stand-in for the device cloud SDK's device group bean.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupBean {
    private long id;
    private String name;
    private String iconUrl;
    private String meshId;
    private int type;
    private String productId;
    private String category;
    private boolean isShare;
    private Map<String, Object> dps;
    private List<DeviceBean> deviceBeans = new ArrayList<>();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public boolean getIsShare() { return isShare; }
    public void setIsShare(boolean isShare) { this.isShare = isShare; }
    public Map<String, Object> getDps() { return dps; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
    public List<DeviceBean> getDeviceBeans() { return deviceBeans; }
    public void setDeviceBeans(List<DeviceBean> deviceBeans) { this.deviceBeans = deviceBeans; }
}
