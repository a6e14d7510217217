package com.tuya.smart.camera.middleware.cloud.bean;

/**
 * One detection event in cloud storage (tuya.m.ipc.storage.event.timerange.query): when, and
 * its picture.
 */
public class TimeRangeBean {
    private int startTime;
    private int endTime;
    private String describe;
    private String snapshotUrl;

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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }
}
