/*
 * Serializable holder for one camera: its id, name, url, room, online flag and two selection
 * flags. The strings start null and online and selected start false. canSelected starts true, so
 * every camera can be selected until the flag is cleared.
 */
package com.tuya.smart.homepage.view.bean;

import java.io.Serializable;

/**
 * One camera offered for the TV preview.
 */
public class PerviewBean implements Serializable {
    private String devId;
    private String devName;
    private String url;
    private String room;
    private boolean online;
    private boolean selected;
    /**
     * Starts true, unlike selected, which starts false.
     */
    private boolean canSelected = true;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCanSelected() {
        return canSelected;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }
}
