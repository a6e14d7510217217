/*
 * Declares one callback that receives a DeviceDpsUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.DeviceDpsUpdateEventModel;

public interface DeviceDpsUpdateEvent {
    void onEvent(DeviceDpsUpdateEventModel deviceDpsUpdateBean);
}
