package com.tuya.smart.camera.middleware.cloud.bean;

/**
 * One stored piece of video, in the cloud (tuya.m.ipc.storage.timeline.get) or on the camera's SD
 * card, in epoch seconds.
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

    /**
     * Where playback of this piece is or starts, in epoch seconds.
     */
    private int playTime;

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public long getStartTimeInMillisecond() {
        return startTime * 1000L;
    }

    public long getEndTimeInMillisecond() {
        return endTime * 1000L;
    }
}
