/*
 * Mutable holder for three integers describing an audio format: sample rate, channel count and bit
 * width. Each is set and read through plain accessors, and unset fields read 0.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

/**
 * The device's talk audio format, as the player reports it.
 */
public class AudioParams {
    private int samplerate;
    private int channels;
    private int bitwidth;

    public int getSamplerate() {
        return samplerate;
    }

    public void setSamplerate(int samplerate) {
        this.samplerate = samplerate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getBitwidth() {
        return bitwidth;
    }

    public void setBitwidth(int bitwidth) {
        this.bitwidth = bitwidth;
    }
}
