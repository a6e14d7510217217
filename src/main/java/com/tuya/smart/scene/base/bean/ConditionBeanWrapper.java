package com.tuya.smart.scene.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A condition kind the home offers (by entity type), with the devices that can raise it (for a
 * weather kind, its id).
 */
public class ConditionBeanWrapper implements Serializable {
    private int entityType;
    private String name;
    private List<String> devIds;

    public ConditionBeanWrapper(int entityType, String name, List<String> devIds) {
        this.entityType = entityType;
        this.name = name;
        this.devIds = devIds;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getName() {
        return name;
    }

    public List<String> getDevIds() {
        return devIds;
    }
}
