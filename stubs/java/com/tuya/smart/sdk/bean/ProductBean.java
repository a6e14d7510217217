// Stand-in for the device cloud SDK's product bean: category, capabilities, data-point schema and panel info.
package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductBean {
    private String id;
    private String category;
    private String categoryCode;
    /** Bit set of the product's radios: 1 wifi, 2 bluetooth, 4 zigbee, 8 infrared, 16 ble mesh, 32 sig mesh, 64 433 MHz. */
    private int capability;
    private boolean supportGroup;
    private long attribute;
    private long i18nTime;
    private SchemaInfo schemaInfo;
    private UiInfo uiInfo;
    private ShortCutBean shortcut;
    private Map<String, Object> panelConfig;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getCategoryCode() { return categoryCode; }
    public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
    public int getCapability() { return capability; }
    public void setCapability(int capability) { this.capability = capability; }
    public boolean isSupportGroup() { return supportGroup; }
    public void setSupportGroup(boolean supportGroup) { this.supportGroup = supportGroup; }
    public long getAttribute() { return attribute; }
    public void setAttribute(long attribute) { this.attribute = attribute; }
    public long getI18nTime() { return i18nTime; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
    public ShortCutBean getShortcut() { return shortcut; }
    public void setShortcut(ShortCutBean shortcut) { this.shortcut = shortcut; }
    public Map<String, Object> getPanelConfig() { return panelConfig; }
    public void setPanelConfig(Map<String, Object> panelConfig) { this.panelConfig = panelConfig; }
    public SchemaInfo getSchemaInfo() { return schemaInfo; }
    public void setSchemaInfo(SchemaInfo schemaInfo) { this.schemaInfo = schemaInfo; }
    public UiInfo getUiInfo() { return uiInfo; }
    public void setUiInfo(UiInfo uiInfo) { this.uiInfo = uiInfo; }

    public boolean hasWifi() { return (capability & 1) != 0; }
    public boolean isWifi() { return capability == 1; }
    public boolean hasBluetooth() { return (capability & 2) != 0; }
    public boolean isBluetooth() { return capability == 2; }
    public boolean hasZigBee() { return (capability & 4) != 0; }
    public boolean hasInfrared() { return (capability & 8) != 0; }
    public boolean hasBlueMesh() { return (capability & 16) != 0; }
    public boolean hasBleMesh() { return hasBlueMesh(); }
    public boolean hasSigMesh() { return (capability & 32) != 0; }
    public boolean has433() { return (capability & 64) != 0; }

    public static class SchemaInfo {
        private String schema;
        private String schemaExt;
        private Map<String, SchemaBean> schemaMap;

        public String getSchema() { return schema; }
        public void setSchema(String schema) { this.schema = schema; schemaMap = null; }
        public String getSchemaExt() { return schemaExt; }
        public void setSchemaExt(String schemaExt) { this.schemaExt = schemaExt; }

        /** The schema's data points by dp id, in the schema's order. */
        public Map<String, SchemaBean> getSchemaMap() {
            if (schemaMap == null && schema != null) {
                schemaMap = new LinkedHashMap<>();
                for (SchemaBean bean : JSON.parseArray(schema, SchemaBean.class)) {
                    schemaMap.put(bean.getId(), bean);
                }
            }
            return schemaMap;
        }
    }

    public static class UiInfo {
        private String type;
        private String name;
        private String phase;
        private String ui;
        private String appRnVersion;
        private boolean rnFind;
        private Map<String, Object> uiConfig;

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPhase() { return phase; }
        public void setPhase(String phase) { this.phase = phase; }
        public String getUi() { return ui; }
        public void setUi(String ui) { this.ui = ui; }
        public String getAppRnVersion() { return appRnVersion; }
        public void setAppRnVersion(String appRnVersion) { this.appRnVersion = appRnVersion; }
        public boolean getRnFind() { return rnFind; }
        public void setRnFind(boolean rnFind) { this.rnFind = rnFind; }
        public Map<String, Object> getUiConfig() { return uiConfig; }
        public void setUiConfig(Map<String, Object> uiConfig) { this.uiConfig = uiConfig; }
    }
}
