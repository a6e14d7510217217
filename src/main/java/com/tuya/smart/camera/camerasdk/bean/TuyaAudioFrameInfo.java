/*
 * A value holder that describes one decoded audio buffer. Its six values are set once in the
 * constructor and exposed only through getters, so an instance never changes after it is built.
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * Describes one decoded PCM buffer.
 */
public class TuyaAudioFrameInfo {
    /**
     * The fields follow the same order as the six parameters of
     * OnP2PCameraListener.onReceiveAudioBufferData.
     */
    private int sampleRate;
    private int channelNum;
    private int bitWidth;
    private long timeStamp;
    /**
     * Progress and duration sit beside the timestamp, the same way they do in the video frame
     * description.
     */
    private long progress;
    private long duration;

    public TuyaAudioFrameInfo(int sampleRate, int channelNum, int bitWidth, long timeStamp, long progress, long duration) {
        this.sampleRate = sampleRate;
        this.channelNum = channelNum;
        this.bitWidth = bitWidth;
        this.timeStamp = timeStamp;
        this.progress = progress;
        this.duration = duration;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getBitWidth() {
        return bitWidth;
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
