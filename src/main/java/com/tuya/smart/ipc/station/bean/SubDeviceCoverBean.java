/*
 * The cover request in CameraStationModel parses its cloud reply into a list of these by class, so
 * the field names follow the reply's keys. The picture is paired with the key nested in
 * Encryption. Encryption stays null when the reply carries none.
 */
package com.tuya.smart.ipc.station.bean;

/**
 * The cloud's latest cover picture of a sub-camera (time in seconds), with its decryption key.
 */
public class SubDeviceCoverBean {
    private String devId;
    private long time;
    private String picUrl;
    /**
     * This is null when the reply has no encryption object.
     */
    private Encryption encryption;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Encryption getEncryption() {
        return encryption;
    }

    public void setEncryption(Encryption encryption) {
        this.encryption = encryption;
    }

    public static class Encryption {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
