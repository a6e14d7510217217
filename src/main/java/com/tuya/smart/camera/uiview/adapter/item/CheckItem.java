package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row that is picked (checked) or not, as one choice of several.
 */
public class CheckItem extends NormaItem {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
