// Stand-in for the device cloud SDK's device bean: identity, link state, data points and its product.
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    private String devId;
    private String name;
    private String productId;
    private String iconUrl;
    private Boolean isOnline = Boolean.TRUE;
    private Boolean isLocalOnline = Boolean.FALSE;
    private boolean isShare;
    private String meshId;
    private String nodeId;
    private String parentId;
    private String uuid;
    private String timezoneId;
    private String localKey;
    private String uiType;
    private String uiName;
    private String uiPhase;
    private String appRnVersion;
    private String pv;
    private int ability;
    private long attribute;
    private long time;
    private boolean virtual;
    private boolean supportAutoUpgrade;
    /** The device's automatic firmware upgrade setting (on a device that supports it). */
    private boolean autoUpgrade;
    /** How the device links: wifi, gateway, zigbeeSub, bleMesh, sigMesh, sigMeshWifi. */
    private String link = "wifi";
    private Map<String, Object> skills = new HashMap<>();
    private Map<String, Object> dps = new HashMap<>();
    /** Names the user gave data points, by dp id. */
    private Map<String, String> dpName = new HashMap<>();
    private ProductBean productBean;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public Boolean getIsOnline() { return isOnline; }
    public void setIsOnline(Boolean isOnline) { this.isOnline = isOnline; }
    public Boolean getIsLocalOnline() { return isLocalOnline; }
    public void setIsLocalOnline(Boolean isLocalOnline) { this.isLocalOnline = isLocalOnline; }
    public boolean getIsShare() { return isShare; }
    public void setIsShare(boolean isShare) { this.isShare = isShare; }
    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public String getLocalKey() { return localKey; }
    public void setLocalKey(String localKey) { this.localKey = localKey; }
    public String getUiType() { return uiType; }
    public void setUiType(String uiType) { this.uiType = uiType; }
    public String getUiName() { return uiName; }
    public void setUiName(String uiName) { this.uiName = uiName; }
    public String getUiPhase() { return uiPhase; }
    public void setUiPhase(String uiPhase) { this.uiPhase = uiPhase; }
    public String getAppRnVersion() { return appRnVersion; }
    public void setAppRnVersion(String appRnVersion) { this.appRnVersion = appRnVersion; }
    public String getPv() { return pv; }
    public void setPv(String pv) { this.pv = pv; }
    public int getAbility() { return ability; }
    public void setAbility(int ability) { this.ability = ability; }
    public long getAttribute() { return attribute; }
    public void setAttribute(long attribute) { this.attribute = attribute; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean isVirtual() { return virtual; }
    public void setVirtual(boolean virtual) { this.virtual = virtual; }
    public boolean isSupportAutoUpgrade() { return supportAutoUpgrade; }
    public void setSupportAutoUpgrade(boolean supportAutoUpgrade) { this.supportAutoUpgrade = supportAutoUpgrade; }
    public boolean isAutoUpgrade() { return autoUpgrade; }
    public void setAutoUpgrade(boolean autoUpgrade) { this.autoUpgrade = autoUpgrade; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public Map<String, Object> getSkills() { return skills; }
    public void setSkills(Map<String, Object> skills) { this.skills = skills; }
    public Map<String, Object> getDps() { return dps; }
    public Map<String, String> getDpName() { return dpName; }
    public void setDpName(Map<String, String> dpName) { this.dpName = dpName; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
    public ProductBean getProductBean() { return productBean; }
    public void setProductBean(ProductBean productBean) { this.productBean = productBean; }

    public Map<String, SchemaBean> getSchemaMap() {
        return productBean == null || productBean.getSchemaInfo() == null ? null : productBean.getSchemaInfo().getSchemaMap();
    }

    public boolean isBleMesh() { return "bleMesh".equals(link); }
    public boolean isBlueMesh() { return isBleMesh(); }
    public boolean isSigMesh() { return "sigMesh".equals(link); }
    public boolean isSigMeshWifi() { return "sigMeshWifi".equals(link); }
    public boolean isZigBeeSubDev() { return "zigbeeSub".equals(link); }
}
