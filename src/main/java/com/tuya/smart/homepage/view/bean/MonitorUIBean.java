/*
 * Holds the alarm state of a security-type device: a level from the LEVEL constants, a timestamp
 * and an id. toString covers all three fields, and clone makes a field-by-field copy.
 */
package com.tuya.smart.homepage.view.bean;

import java.io.Serializable;

/**
 * 安防类设备监听bean
 */

public class MonitorUIBean implements Serializable, Cloneable {

    /**
     * 监听中
     */
    public static final int LEVEL_MONITORING = -1;

    /**
     * 提示类
     */
    public static final int LEVEL_NOTIFY = 1;
    /**
     * 轻度预警类
     */
    public static final int LEVEL_SLIGHT = 2;
    /**
     * 严重警报类
     */
    public static final int LEVEL_SERIOUS = 3;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * A new bean starts at LEVEL_NOTIFY with the timestamp at -1 until the setters change them.
     */
    private int level = LEVEL_NOTIFY;

    private long timeStamp = -1L;

    private String wornId;

    public String getWornId() {
        return wornId;
    }

    public void setWornId(String wornId) {
        this.wornId = wornId;
    }


    @Override
    public String toString() {
        return "MonitorUIBean{" +
                "level=" + level +
                ", timestamp=" + timeStamp +
                ", wornId='" + wornId + '\'' +
                '}';
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
