/*
 * Declares one callback that receives a DeviceUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.DeviceUpdateEventModel;

public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceUpdateEventModel deviceUpdateBean);
}
