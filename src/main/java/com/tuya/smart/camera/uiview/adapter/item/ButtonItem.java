/*
 * A tappable row from an id and title; no arrow shows.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A full-width button row.
 */
public class ButtonItem extends NormaItem {

    public ButtonItem(String id, String title) {
        setId(id);
        setTitle(title);
    }
}
