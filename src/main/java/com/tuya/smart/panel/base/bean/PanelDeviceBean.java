package com.tuya.smart.panel.base.bean;

/**
 * A device (or automation rule, which cannot be picked) in the device chooser, with its room.
 */
public class PanelDeviceBean {
    private String devId;
    private String name;
    private String iconUrl;
    private long roomId;
    private boolean rule;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isRule() {
        return rule;
    }

    public void setRule(boolean rule) {
        this.rule = rule;
    }
}
