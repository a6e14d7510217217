package com.tuya.smart.camera.uiview.adapter;

/**
 * What a settings-list row hands to its screen, by the row's id: a tap, a switch, a check, a
 * slider let go.
 */
public interface OnItemOperateListener {
    void onClick(String id);

    void onSwitched(String id, boolean isChecked);

    void onChecked(String id, boolean isChecked);

    default void onProgressChanged(String id, int progress) {
    }
}
