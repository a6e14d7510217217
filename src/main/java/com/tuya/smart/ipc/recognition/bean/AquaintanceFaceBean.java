/*
 * A face as the cloud returns it. The add face screen builds a FaceDetectItem from each one.
 */
package com.tuya.smart.ipc.recognition.bean;

/**
 * A known face of the home as the cloud lists it; encryption is the picture's key object.
 */
public class AquaintanceFaceBean {
    private String id;
    private String name;
    /**
     * The picture path. FaceDetectItem keeps it as aver.
     */
    private String path;
    /**
     * Passed to FaceDetectItem, which does not keep it.
     */
    private int type;
    /**
     * Kept untyped. WidgetUtil uses it only when it is a JSONObject with a "key".
     */
    private Object encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
