/*
 * Declares one callback that receives a GroupDpsUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.GroupDpsUpdateEventModel;

public interface GroupDpsUpdateEvent {
    void onEventMainThread(GroupDpsUpdateEventModel groupDpsUpdateBean);
}
