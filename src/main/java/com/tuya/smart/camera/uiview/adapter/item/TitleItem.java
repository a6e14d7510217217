package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A heading over a group of rows; theme 1 is the black panel large heading.
 */
public class TitleItem extends NormaItem {
    private int theme;

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
