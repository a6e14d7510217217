// Stand-in for the device cloud SDK's API of one device: its listener and data-point commands.
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;

/**
 * Unlike the SDK's device API, which talks to the cloud and the device over the network, this stub
 * changes only the in-memory CloudState, in runnables handed to CloudState.post.
 */
public class ITuyaDevice {
    private final String mDevId;
    private IDevListener mListener;

    public ITuyaDevice(String devId) {
        mDevId = devId;
    }

    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        mListener = listener;
        CloudState.get().listen(mDevId, listener);
    }

    public void unRegisterDevListener() {
        if (mListener != null) {
            CloudState.get().unlisten(mDevId, mListener);
            mListener = null;
        }
    }

    /** Sends data points ({"dpId": value, ...} as JSON) to the device; the cloud checks them against its schema. */
    public void publishDps(final String dps, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                String error = CloudState.get().publishDps(mDevId, dps);
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, "device refused the data points: " + dps);
                }
            }
        });
    }

    public void renameDevice(final String name, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean device = CloudState.get().devices.get(mDevId);
                if (device == null || name == null || name.trim().isEmpty()) {
                    callback.onError("DEVICE_RENAME_REFUSED", "no device " + mDevId + " or empty name");
                    return;
                }
                device.setName(name);
                callback.onSuccess();
                for (IDevListener l : CloudState.get().listeners(mDevId, IDevListener.class)) {
                    l.onDevInfoUpdate(mDevId);
                }
            }
        });
    }

    /** Removes the device from the account: from the cloud, its home, rooms and groups. */
    public void removeDevice(final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                DeviceBean device = state.devices.remove(mDevId);
                if (device == null) {
                    callback.onError("DEVICE_NOT_EXIST", "no device " + mDevId);
                    return;
                }
                HomeBean owner = null;
                for (HomeBean home : state.homes) {
                    if (home.getDeviceList().remove(device) | home.getSharedDeviceList().remove(device)) {
                        owner = home;
                    }
                    for (RoomBean room : home.getRooms()) {
                        room.getDeviceList().remove(device);
                    }
                }
                for (GroupBean group : state.groups.values()) {
                    group.getDeviceBeans().remove(device);
                }
                callback.onSuccess();
                for (IDevListener l : state.listeners(mDevId, IDevListener.class)) {
                    l.onRemoved(mDevId);
                }
                if (owner != null) {
                    for (ITuyaHomeStatusListener l : state.listeners(owner.getHomeId(), ITuyaHomeStatusListener.class)) {
                        l.onDeviceRemoved(mDevId);
                    }
                }
            }
        });
    }

    /** Resets the device to factory settings: its data points are cleared and it leaves the account. */
    public void resetFactory(final IResultCallback callback) {
        DeviceBean device = CloudState.get().devices.get(mDevId);
        if (device != null) {
            device.setDps(new HashMap<String, Object>());
        }
        removeDevice(callback);
    }

    public void onDestroy() {
        unRegisterDevListener();
    }
}
