/*
 * Declares one callback that receives a ZigbeeSubDevDpUpdateEventModel.
 */
package com.tuya.smart.interior.event;

import unnamed.ZigbeeSubDevDpUpdateEventModel;

public interface ZigbeeSubDevDpUpdateEvent {
    void onEventMainThread(ZigbeeSubDevDpUpdateEventModel zigbeeSubDevDpUpdateBean);
}
