// Stand-in for the device cloud SDK's condition kind bean: a kind of scene condition the cloud offers
// besides devices (a weather value of a city), with its value type and range as a data point has them.
package com.tuya.smart.home.sdk.bean.scene.condition;

import java.io.Serializable;

public class ConditionListBean implements Serializable {
    private String entityId;
    private String entityName;
    private int entityType;
    private String type;
    private String property;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
