// Stand-in for the device cloud SDK's API of one home.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.TuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class ITuyaHome {
    private final long mHomeId;

    public ITuyaHome(long homeId) {
        mHomeId = homeId;
    }

    public HomeBean getHomeBean() {
        return CloudState.get().home(mHomeId);
    }

    public void getHomeDetail(final ITuyaHomeResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                HomeBean home = getHomeBean();
                if (home == null) {
                    callback.onError("HOME_NOT_EXIST", "no home " + mHomeId);
                } else {
                    callback.onSuccess(home);
                }
            }
        });
    }

    /**
     * The real SDK answers this from its local cache without asking the cloud; this stub runs the
     * same posted lookup as getHomeDetail, so an unknown home still gets the HOME_NOT_EXIST error.
     */
    public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        getHomeDetail(callback);
    }

    /** Removes the home from the account; only its admin may. */
    public void dismissHome(final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                HomeBean home = getHomeBean();
                if (home == null || !home.isAdmin()) {
                    callback.onError("PERMISSION_DENIED", "only the home's admin can remove it");
                    return;
                }
                state.homes.remove(home);
                callback.onSuccess();
                for (ITuyaHomeChangeListener l : state.listeners(TuyaHomeManager.HOME_CHANGE, ITuyaHomeChangeListener.class)) {
                    l.onHomeRemoved(mHomeId);
                }
            }
        });
    }

    public void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
        CloudState.get().listen(mHomeId, listener);
    }

    public void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
        CloudState.get().unlisten(mHomeId, listener);
    }

    /** The in-memory cloud pushes nothing over topics, so there is nothing to unsubscribe. */
    public void unSubscribeTopics(List<String> devIds) {
    }

    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices) {
        List<RoomBean> rooms = new ArrayList<>();
        for (DeviceBean d : devices) {
            rooms.add(CloudState.get().roomOfDevice(d.getDevId()));
        }
        return rooms;
    }

    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groups) {
        List<RoomBean> rooms = new ArrayList<>();
        for (GroupBean g : groups) {
            rooms.add(CloudState.get().roomOfGroup(g.getId()));
        }
        return rooms;
    }

    /**
     * The real SDK's onDestroy releases this home instance; this stub's empty body leaves any
     * listener added through registerHomeStatusListener registered in CloudState until
     * unRegisterHomeStatusListener removes it.
     */
    public void onDestroy() {
    }
}
