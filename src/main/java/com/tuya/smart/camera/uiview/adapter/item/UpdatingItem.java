package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row showing how far an update has come, in percent.
 */
public class UpdatingItem extends NormaItem {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
