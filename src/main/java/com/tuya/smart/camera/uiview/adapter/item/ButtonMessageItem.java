package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row with a message and a button, which may show a check.
 */
public class ButtonMessageItem extends NormaItem {
    private CHECK_STATUS checkStatus = CHECK_STATUS.NONE;

    public enum CHECK_STATUS {
        NONE, CHECK, UNCHECK
    }

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(CHECK_STATUS checkStatus) {
        this.checkStatus = checkStatus;
    }
}
