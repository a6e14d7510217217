/*
 * Callback contract that receives warning info events through a single onEvent method.
 */
package com.tuya.smart.homepage.event;

import unnamed.WarnInfoEvent;

public interface WarnEvent {

    void onEvent(WarnInfoEvent event);

}
