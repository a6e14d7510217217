package com.tuya.smart.pushcenter.view.adapter;

/**
 * Told whether a scrolled list shows its last row.
 */
public interface OnBottomCallback {
    void onBottom();

    void onOntBotton();
}
