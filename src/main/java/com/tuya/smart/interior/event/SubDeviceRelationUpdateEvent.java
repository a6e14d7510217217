/*
 * Declares one callback that receives a SubDeviceRelationUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.SubDeviceRelationUpdateEventModel;

public interface SubDeviceRelationUpdateEvent {
    void onEventMainThread(SubDeviceRelationUpdateEventModel subDeviceRelationUpdateBean);
}
