/*
 * Watches a single group id and forwards its events to one IGroupListener. The constructor
 * registers the instance for GroupStatusModel and GroupDpsModel MQTT messages through
 * TuyaSmartDevice and on the SDK event bus, and onDestroy undoes all three registrations. MQTT
 * results arrive in onResult and are dispatched by model type, while event-bus dp updates arrive
 * in onEventMainThread. Both paths drop anything whose group id differs from mGroupId.
 */
package com.tuya.sdk.device.presenter;

import com.tuya.sdk.device.event.GroupDpsUpdateEvent;
import com.tuya.sdk.device.event.GroupDpsUpdateEventModel;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IGroupListener;

import unnamed.GroupStatusModel;
import unnamed.GroupDpsModel;

public class TuyaGroupMonitorManager implements GroupDpsUpdateEvent, IDeviceMqttProtocolListener {
    private final long mGroupId;
    private final IGroupListener mIGroupListener;
    private static final String TAG = "TuyaGroupMonitorManager";

    /**
     * The null check runs before any registration, so a rejected listener leaves nothing
     * registered with the MQTT dispatcher or the event bus.
     */
    TuyaGroupMonitorManager(long mGroupId, IGroupListener mIGroupListener) {
        if (mIGroupListener == null) {
            throw new IllegalArgumentException();
        }
        this.mGroupId = mGroupId;
        TuyaSmartDevice.getInstance().registerDeviceMqttListener(GroupStatusModel.class, this);
        TuyaSmartDevice.getInstance().registerDeviceMqttListener(GroupDpsModel.class, this);
        this.mIGroupListener = mIGroupListener;
        TuyaSdk.getEventBus().register(this);
    }


    /**
     * Callers must invoke this when done watching, otherwise the instance stays registered in
     * three places and keeps receiving callbacks.
     */
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        TuyaSmartDevice.getInstance().unRegisterDeviceMqttListener(GroupStatusModel.class, this);
        TuyaSmartDevice.getInstance().unRegisterDeviceMqttListener(GroupDpsModel.class, this);
    }

    // type 0 reports a removed group, type 2 a changed group info
    private void onMqtt37(GroupStatusModel groupStatusModel) {
        // Any type other than 0 or 2 is ignored without a callback.
        if (groupStatusModel.getType() == 0) {
            if (mIGroupListener != null && groupStatusModel.getGroupId() == mGroupId) {
                mIGroupListener.onGroupRemoved(groupStatusModel.getGroupId());
            }
        } else if (groupStatusModel.getType() == 2) {
            if (mIGroupListener != null && groupStatusModel.getGroupId() == mGroupId) {
                mIGroupListener.onGroupInfoUpdate(mGroupId);
            }
        }
    }

    @Override
    public void onResult(Object o) {
        if (o instanceof GroupStatusModel) {
            onMqtt37((GroupStatusModel) o);
        } else if (o instanceof GroupDpsModel) {
            onMqtt47((GroupDpsModel) o);
        }
    }

    private void onMqtt47(GroupDpsModel groupDpsModel) {
        if (mIGroupListener != null && groupDpsModel.getGroupId() == mGroupId) {
            mIGroupListener.onDpUpdate(groupDpsModel.getGroupId(), groupDpsModel.getDps());
        }
    }

    @Override
    public void onEventMainThread(GroupDpsUpdateEventModel event) {
        if (event == null) {
            return;
        }
        long groupId = event.getGroupId();
        if (mIGroupListener != null && groupId == mGroupId) {
            mIGroupListener.onDpUpdate(groupId, event.getDps());
        }
    }

}
