// Stand-in for the device cloud SDK's home member API: invitations and removal, over the cloud's homes.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaHomeMember {
    /**
     * Serves the member list from CloudState's data instead of making a server request, as the SDK
     * does.
     */
    public void queryMemberList(final long homeId, final ITuyaGetMemberListCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                JSONArray list = CloudState.get().data.getJSONObject("members").getJSONArray(String.valueOf(homeId));
                if (CloudState.get().home(homeId) == null || list == null) {
                    callback.onError("HOME_NOT_EXIST", "no home " + homeId);
                    return;
                }
                java.util.List<MemberBean> members = list.toJavaList(MemberBean.class);
                for (MemberBean m : members) {
                    m.setHomeId(homeId);
                }
                callback.onSuccess(members);
            }
        });
    }

    /** Accepting the user's pending invitation makes the home the user's (status 2); refusing drops the invitation. */
    public void processInvitation(final long homeId, final boolean accept, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                HomeBean home = state.home(homeId);
                if (home == null || home.getHomeStatus() != 1) {
                    callback.onError("INVITATION_NOT_EXIST", "no pending invitation to home " + homeId);
                    return;
                }
                JSONObject member = state.membership(homeId);
                if (accept) {
                    member.put("homeStatus", 2);
                    home.setHomeStatus(2);
                } else {
                    state.data.getJSONObject("members").getJSONArray(String.valueOf(homeId)).remove(member);
                }
                callback.onSuccess();
                for (ITuyaHomeChangeListener l : state.listeners(TuyaHomeManager.HOME_CHANGE, ITuyaHomeChangeListener.class)) {
                    if (accept) {
                        l.onHomeInfoChanged(homeId);
                    } else {
                        l.onHomeRemoved(homeId);
                    }
                }
            }
        });
    }

    /** Removes a member from the home that lists it; removing oneself leaves that home. */
    public void removeMember(final long memberId, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                JSONObject members = state.data.getJSONObject("members");
                for (HomeBean home : state.homes) {
                    JSONArray list = members.getJSONArray(String.valueOf(home.getHomeId()));
                    for (int i = 0; list != null && i < list.size(); i++) {
                        JSONObject member = list.getJSONObject(i);
                        if (member.getLongValue("memberId") != memberId) {
                            continue;
                        }
                        boolean self = state.current != null && state.current.getUid().equals(member.getString("uid"));
                        HomeBean own = state.home(home.getHomeId());
                        if (!self && (own == null || !own.isAdmin())) {
                            callback.onError("PERMISSION_DENIED", "only the home's admin can remove members");
                            return;
                        }
                        list.remove(i);
                        callback.onSuccess();
                        for (ITuyaHomeChangeListener l : state.listeners(TuyaHomeManager.HOME_CHANGE, ITuyaHomeChangeListener.class)) {
                            if (self) {
                                l.onHomeRemoved(home.getHomeId());
                            } else {
                                l.onHomeInfoChanged(home.getHomeId());
                            }
                        }
                        return;
                    }
                }
                callback.onError("MEMBER_NOT_EXIST", "no member " + memberId);
            }
        });
    }
}
