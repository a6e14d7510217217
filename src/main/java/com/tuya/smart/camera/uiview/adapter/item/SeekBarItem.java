/*
 * Holds a slider row's id and value. The adapter sets the slider to the value on bind and reports
 * releases by the id.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A slider row with its value.
 */
public class SeekBarItem extends NormaItem {
    private int progress;

    public SeekBarItem(String id, int progress) {
        setId(id);
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
