package com.tuyasmart.stencil.bean;

/**
 * A room as a device list shows it: its id and name.
 */
public class RoomUIBean {
    private long id;
    private String name;

    public RoomUIBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
