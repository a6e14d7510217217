// Stand-in for the device cloud SDK's API of one device group.
package com.tuya.smart.sdk.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unlike the SDK's group API, which sends group commands over the network, this stub changes only
 * the in-memory CloudState, in runnables handed to CloudState.post.
 */
public class ITuyaGroup {
    private final long mGroupId;
    private IGroupListener mListener;

    public ITuyaGroup(long groupId) {
        mGroupId = groupId;
    }

    public void registerGroupListener(IGroupListener listener) {
        unRegisterGroupListener();
        mListener = listener;
        CloudState.get().listen("group:" + mGroupId, listener);
    }

    public void unRegisterGroupListener() {
        if (mListener != null) {
            CloudState.get().unlisten("group:" + mGroupId, mListener);
            mListener = null;
        }
    }

    /** Sends the data points to every online member that has them; the group keeps the values sent. */
    public void publishDps(final String dps, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                GroupBean group = state.groups.get(mGroupId);
                if (group == null) {
                    callback.onError("GROUP_NOT_EXIST", "no group " + mGroupId);
                    return;
                }
                int reached = 0;
                for (DeviceBean d : group.getDeviceBeans()) {
                    if (state.publishDps(d.getDevId(), dps) == null) {
                        reached++;
                    }
                }
                if (reached == 0) {
                    callback.onError("GROUP_DEVICES_UNREACHABLE", "no member took the data points");
                    return;
                }
                JSONObject values = JSON.parseObject(dps);
                if (group.getDps() == null) {
                    group.setDps(new HashMap<String, Object>());
                }
                group.getDps().putAll(values);
                callback.onSuccess();
                for (IGroupListener l : state.listeners("group:" + mGroupId, IGroupListener.class)) {
                    l.onDpUpdate(mGroupId, dps);
                }
            }
        });
    }

    public void renameGroup(final String name, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                GroupBean group = CloudState.get().groups.get(mGroupId);
                if (group == null || name == null || name.trim().isEmpty()) {
                    callback.onError("GROUP_RENAME_REFUSED", "no group " + mGroupId + " or empty name");
                    return;
                }
                group.setName(name);
                callback.onSuccess();
                for (IGroupListener l : CloudState.get().listeners("group:" + mGroupId, IGroupListener.class)) {
                    l.onGroupInfoUpdate(mGroupId);
                }
            }
        });
    }

    /** Removes the group from the cloud and from its home and room. */
    public void dismissGroup(final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                GroupBean group = state.groups.remove(mGroupId);
                if (group == null) {
                    callback.onError("GROUP_NOT_EXIST", "no group " + mGroupId);
                    return;
                }
                for (HomeBean home : state.homes) {
                    home.getGroupList().remove(group);
                    for (RoomBean room : home.getRooms()) {
                        room.getGroupList().remove(group);
                    }
                }
                callback.onSuccess();
                for (IGroupListener l : state.listeners("group:" + mGroupId, IGroupListener.class)) {
                    l.onGroupRemoved(mGroupId);
                }
            }
        });
    }

    /** Sets the group's members; answers the ids that could not join (unknown devices). */
    public void updateDeviceList(final List<String> devIds, final ITuyaDataCallback<List<String>> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                GroupBean group = state.groups.get(mGroupId);
                if (group == null) {
                    callback.onError("GROUP_NOT_EXIST", "no group " + mGroupId);
                    return;
                }
                List<DeviceBean> members = new ArrayList<>();
                List<String> failed = new ArrayList<>();
                for (String id : devIds) {
                    DeviceBean d = state.devices.get(id);
                    if (d == null) {
                        failed.add(id);
                    } else {
                        members.add(d);
                    }
                }
                group.setDeviceBeans(members);
                callback.onSuccess(failed);
                for (IGroupListener l : state.listeners("group:" + mGroupId, IGroupListener.class)) {
                    l.onGroupInfoUpdate(mGroupId);
                }
            }
        });
    }

    public void onDestroy() {
        unRegisterGroupListener();
    }
}
