/*
 * A text row from an id and title, tappable with an arrow by default.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A plain text row.
 */
public class TextItem extends NormaItem {

    public TextItem(String id, String title) {
        setId(id);
        setTitle(title);
    }
}
