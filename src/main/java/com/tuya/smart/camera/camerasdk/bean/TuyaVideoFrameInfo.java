/*
 * A value holder that describes one decoded video frame. Its seven values are set once in the
 * constructor and only read back through getters, so an instance never changes after it is built.
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * Describes one decoded video frame. progress and duration are set for playback and clips.
 */
public class TuyaVideoFrameInfo {
    /**
     * Same order as the width through duration parameters of
     * OnP2PCameraListener.onReceiveFrameYUVData.
     */
    private int width;
    private int height;
    private int frameRate;
    /**
     * Kept as an int, not a boolean, just as nIsKeyFrame arrives in the listener.
     */
    private int isKeyFrame;
    private long timeStamp;
    private long progress;
    private long duration;

    public TuyaVideoFrameInfo(int width, int height, int frameRate, int isKeyFrame, long timeStamp, long progress, long duration) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.isKeyFrame = isKeyFrame;
        this.timeStamp = timeStamp;
        this.progress = progress;
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getIsKeyFrame() {
        return isKeyFrame;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getProgress() {
        return progress;
    }

    public long getDuration() {
        return duration;
    }
}
