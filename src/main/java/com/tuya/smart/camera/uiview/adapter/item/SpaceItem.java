package com.tuya.smart.camera.uiview.adapter.item;

/**
 * An empty gap between groups of rows.
 */
public class SpaceItem extends NormaItem {
}
