package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A switch row that shows its subtitle under the title.
 */
public class SwitchWithSubItem extends SwitchItem {
}
