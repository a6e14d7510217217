/*
 * Declares one callback that receives a MeshRelationUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.MeshRelationUpdateEventModel;

public interface MeshRelationUpdateEvent {
    void onEventMainThread(MeshRelationUpdateEventModel meshRelationUpdateBean);
}
