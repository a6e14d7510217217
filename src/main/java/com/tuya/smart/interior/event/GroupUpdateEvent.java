/*
 * Declares one callback that receives a GroupUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.GroupUpdateEventModel;

public interface GroupUpdateEvent {
    void onEventMainThread(GroupUpdateEventModel groupUpdateBean);
}
