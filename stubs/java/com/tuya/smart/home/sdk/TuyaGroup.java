// Stand-in for the device cloud SDK's API of one device group.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;

public class TuyaGroup {
    private final long mGroupId;
    private IGroupListener mListener;

    TuyaGroup(long groupId) {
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

    public void onDestroy() {
        unRegisterGroupListener();
    }
}
