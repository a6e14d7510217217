/*
 * Declares one callback that receives a DpUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.DpUpdateEventModel;

public interface DpUpdateEvent {
    void onEventMainThread(DpUpdateEventModel dpUpdateBean);
}
