package com.tuya.smart.homepage.view.bean;

/**
 * One room tab of the home page.
 */
public class RoomUIBean {
    private long roomId;
    private String name;

    public RoomUIBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }
}
