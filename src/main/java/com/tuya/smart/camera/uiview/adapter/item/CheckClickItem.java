/*
 * Holds the end-mark choice for a tappable row. The adapter shows an arrow while showArrow is
 * true, which is the default, and otherwise shows a check only when the status is CHECK.
 * textIsSelectable makes the subtitle selectable on each bind.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row with a check mark or arrow on its end; its text may be selectable.
 */
public class CheckClickItem extends NormaItem {
    private CHECK_STATUS checkStatus = CHECK_STATUS.NONE;
    private boolean showArrow = true;
    private boolean textIsSelectable;

    public enum CHECK_STATUS {
        NONE, CHECK, UNCHECK
    }

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(CHECK_STATUS checkStatus) {
        this.checkStatus = checkStatus;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isTextIsSelectable() {
        return textIsSelectable;
    }

    public void setTextIsSelectable(boolean textIsSelectable) {
        this.textIsSelectable = textIsSelectable;
    }
}
