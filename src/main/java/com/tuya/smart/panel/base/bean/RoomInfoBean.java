/*
 * Holds one room as a selectable choice: its id, its name and whether it is selected; fields are
 * set one by one, with no checks.
 */
package com.tuya.smart.panel.base.bean;

public class RoomInfoBean {
    private long roomId;
    private String roomName;
    private boolean selected;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
