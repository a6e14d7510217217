package com.tuya.smart.scene.base.bean;

/**
 * A scene card's data: the scene and the list section (item type) it is shown in.
 */
public class SmartSceneBeanWrapper {
    private SmartSceneBean smartSceneBean;
    private int itemType;

    public SmartSceneBeanWrapper(SmartSceneBean smartSceneBean, int itemType) {
        this.smartSceneBean = smartSceneBean;
        this.itemType = itemType;
    }

    public SmartSceneBean getSmartSceneBean() {
        return smartSceneBean;
    }

    public int getItemType() {
        return itemType;
    }
}
