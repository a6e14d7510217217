/*
 * Event-bus subscriber contract with one main-thread handler for PanelCloseEvent.
 */
package com.tuya.smart.panelcaller.event;

import unnamed.PanelCloseEvent;

public interface PanelLoadCancelEvent {

    void onEventMainThread(PanelCloseEvent event);

}
