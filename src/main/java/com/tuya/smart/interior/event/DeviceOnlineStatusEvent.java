/*
 * Declares one callback that receives a DeviceOnlineStatusEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.DeviceOnlineStatusEventModel;

public interface DeviceOnlineStatusEvent {
    void onEvent(DeviceOnlineStatusEventModel deviceOnlineStatusBean);
}
