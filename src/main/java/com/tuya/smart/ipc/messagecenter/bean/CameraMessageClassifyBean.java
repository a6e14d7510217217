package com.tuya.smart.ipc.messagecenter.bean;

/**
 * A message filter: its name and the message codes it keeps (none for all).
 */
public class CameraMessageClassifyBean {
    private String describe;
    private String[] msgCodes;
    private boolean selected;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String[] getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String[] msgCodes) {
        this.msgCodes = msgCodes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
