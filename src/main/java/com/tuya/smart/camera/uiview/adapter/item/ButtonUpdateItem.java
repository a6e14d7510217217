package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A button row in one of the update colours.
 */
public class ButtonUpdateItem extends NormaItem {
    private final ButtonColor color;

    public enum ButtonColor {
        RED, BLUE, GRAY
    }

    public ButtonUpdateItem(String id, String title, ButtonColor color) {
        setId(id);
        setTitle(title);
        this.color = color;
    }

    public ButtonColor getColor() {
        return color;
    }
}
