/*
 * One sighting of a face, filled from cloud JSON, plus a selection flag that stays out of the
 * JSON.
 */
package com.tuya.smart.ipc.recognition.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One sighting of a face: the whole snapshot (path), the face cut from it (facePath), the
 * pictures' encryption, the time in seconds and the camera that saw it.
 */
public class FaceRecordAllBean implements Serializable {
    private String id;
    private String path;
    private String facePath;
    /**
     * Untyped like the face's encryption. Only a JSONObject with a "key" leads to decryption.
     */
    private Object encryption;
    /**
     * Whole seconds. WidgetUtil.parseTime multiplies by 1000L as a long, because seconds times
     * 1000 overflows an int; for example, 1,600,000,000 s gives 1.6e12 ms.
     */
    private int createTime;
    private String devName;
    /**
     * Selection state in the UI only.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    /**
     * fastjson skips the flag both when writing and reading, so cloud data never sets a selection.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isSelect() {
        return select;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setSelect(boolean select) {
        this.select = select;
    }
}
