package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row that opens something when tapped, with an optional icon.
 */
public class ClickItem extends NormaItem {
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
