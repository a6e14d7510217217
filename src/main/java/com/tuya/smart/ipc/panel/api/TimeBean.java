package com.tuya.smart.ipc.panel.api;

/**
 * One cloud-storage event as the camera cloud service hands it to its listeners: its time span in
 * epoch seconds, description and picture (v 2: the picture is encrypted).
 */
public class TimeBean {
    private int startTime;
    private int endTime;
    private String describe;
    private String snapshotUrl;
    private int v;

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

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }
}
