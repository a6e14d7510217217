/*
 * Callback contract that receives dp status events and dp config events through two onEvent
 * overloads.
 */
package com.tuya.smart.homepage.event;

import unnamed.DpConfigEvent;
import unnamed.DpStatusEvent;

public interface DpControlEvent {

    void onEvent(DpStatusEvent event);

    void onEvent(DpConfigEvent event);

}
