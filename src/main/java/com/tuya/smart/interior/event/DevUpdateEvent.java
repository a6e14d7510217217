/*
 * Declares one callback that receives a DevUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.DevUpdateEventModel;

public interface DevUpdateEvent {
    void onEventMainThread(DevUpdateEventModel devUpdateBean);
}
