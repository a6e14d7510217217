package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A slider row under another row.
 */
public class SeekBarSubItem extends SeekBarItem {

    public SeekBarSubItem(String id, int progress) {
        super(id, progress);
    }
}
