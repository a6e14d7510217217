/*
 * Plain data for one failed device row: the name, room, home and icon to show it with, plus
 * failType saying which way the change failed. Setters store values as given, with no checks.
 */
package com.tuya.smart.panel.group.bean;

/**
 * A device that could not be added to (failType 0) or removed from (failType 1) a group.
 */
public class UpdateGroupDeviceFailBean {
    /**
     * Only 0 and 1 carry a meaning; any other int is stored unchanged.
     */
    private int failType;
    private String devName;
    private String belongRoomName;
    private String belongHomeName;
    /**
     * Icon address as text, stored as given.
     */
    private String iconUrl;

    public int getFailType() {
        return failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
