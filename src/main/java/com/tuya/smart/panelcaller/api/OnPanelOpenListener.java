/*
 * Callback reporting that a panel opened, with its target string and a long time cost.
 */
package com.tuya.smart.panelcaller.api;

public interface OnPanelOpenListener {
    void onPanelOpen(String target, long timeCost);
}
