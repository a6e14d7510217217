/*
 * Mutable row model for a device or group in the scene device picker. It holds display data, the
 * room, the group's identity, and the selected and rule flags. Every field is set through its own
 * setter and none is checked, so a bean holds whatever its builder put in.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A device row of a picker or list: a device or group with its room; whether it is chosen, and
 * whether it is an automation rule (which cannot be picked).
 */
public class SceneDeviceBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String roomName;
    /**
     * Zero until set; the primitive type cannot mark a missing room.
     */
    private long roomId;
    /**
     * The group flag is kept apart from groupId, so a groupId of 0 alone does not tell whether the
     * entry is a group.
     */
    private boolean group;
    private String groupName;
    private long groupId;
    /**
     * Picker state, false by default and changed only through setSelected.
     */
    private boolean selected;
    /**
     * False by default; set only through setRule.
     */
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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isRule() {
        return rule;
    }

    public void setRule(boolean rule) {
        this.rule = rule;
    }
}
