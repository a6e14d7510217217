package com.tuya.smart.camera.blackpanel.bean;

/**
 * A PTZ memory point of a camera as the cloud lists it: its id, name, the snapshot taken when it
 * was saved and that snapshot's encryption ({"key": ...}, or null for a plain picture).
 */
public class CloudPlatformPointsBean {
    private String id;
    private String devId;
    private String mpId;
    private String name;
    private String pic;
    private Object encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
