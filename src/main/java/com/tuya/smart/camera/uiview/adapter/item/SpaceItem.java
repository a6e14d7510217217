package com.tuya.smart.camera.uiview.adapter.item;

/**
 * An empty gap between groups of rows; it can't be tapped.
 */
public class SpaceItem extends NormaItem {

    public SpaceItem() {
        setClickable(false);
    }
}
