package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A slider row with its own title.
 */
public class SeekBarWithTitleItem extends SeekBarItem {

    public SeekBarWithTitleItem(String id, String title, int progress) {
        super(id, progress);
        setTitle(title);
    }
}
