/*
 * Plain data holder for one alarm message. queryMessageList in CameraMessageBusiness parses the
 * cloud answer into it, and it holds no logic beyond getters and setters. Every field starts as
 * null, 0 or false until it is set.
 */
package com.tuya.smart.ipc.messagecenter.bean;

/**
 * A camera alarm message: its code, time in seconds, texts and attached media (each "url" or
 * "url@key").
 */
public class CameraMessageBean {
    private String id;
    private String msgCode;
    private long time;
    private String msgTypeContent;
    private String msgContent;
    /**
     * A single string, unlike the videos and audios, which are arrays of entries.
     */
    private String attachPics;
    private String[] attachVideos;
    private String[] attachAudios;
    /**
     * No request in CameraMessageBusiness sends this flag. deleteMotionMessageList deletes
     * messages by their ids.
     */
    private boolean delete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String[] getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String[] attachVideos) {
        this.attachVideos = attachVideos;
    }

    public String[] getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(String[] attachAudios) {
        this.attachAudios = attachAudios;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
