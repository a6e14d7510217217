package com.tuya.smart.camera.middleware.cloud.bean;

/**
 * One stored piece of cloud video (tuya.m.ipc.storage.timeline.get), in epoch seconds.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int prefix;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }
}
