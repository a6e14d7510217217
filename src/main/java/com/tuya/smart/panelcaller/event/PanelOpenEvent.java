/*
 * Event-bus subscriber contract with one main-thread handler for PanelOpenModel.
 */
package com.tuya.smart.panelcaller.event;

import unnamed.PanelOpenModel;

public interface PanelOpenEvent {
    void onEventMainThread(PanelOpenModel event);

}
