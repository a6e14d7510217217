package com.tuya.smart.ipc.recognition.adapter.item;

import java.io.Serializable;

/**
 * One known face of the face list: its name, picture (with the picture's encryption, a JSON
 * object whose "key" decrypts it) and id, and whether it is selected in edit mode. The status
 * and type it is made with are not kept: nothing reads them.
 */
public class FaceDetectItem implements Serializable {
    public enum STATUS {
        UNDERMINED
    }

    private String name;
    private final String aver;
    private final String id;
    private final Object encryption;
    private boolean select;

    public FaceDetectItem(String name, String aver, STATUS status, String id, int type, Object encryption) {
        this.name = name;
        this.aver = aver;
        this.id = id;
        this.encryption = encryption;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAver() {
        return aver;
    }

    public String getId() {
        return id;
    }

    public Object getEncryption() {
        return encryption;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
