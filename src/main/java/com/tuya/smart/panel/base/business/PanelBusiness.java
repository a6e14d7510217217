/*
 * Each method builds its parameters through params, which names the API at version 1.0, requires a
 * session and adds devId. It then hands them to the Business base class together with the type the
 * reply is read as: a list of strings, a Boolean or a raw JSONObject. Lists of ids are sent as
 * JSON array text. Results arrive only through the listener passed in.
 */
package com.tuya.smart.panel.base.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud calls of the device settings pages: linked devices, devices controlled together, the
 * network check and the room of a device or group.
 */
public class PanelBusiness extends Business {

    private static ApiParams params(String api, String devId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        // A null devId leaves the key out entirely; setRoom relies on this when it addresses a
        // group.
        if (devId != null) {
            params.putPostData("devId", devId);
        }
        return params;
    }

    public void getLinks(String devId, ResultListener<ArrayList<String>> listener) {
        asyncArrayList(params("tuya.m.device.link.list", devId), String.class, listener);
    }

    public void saveLinks(String devId, List<String> linkIds, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.device.link.save", devId);
        // fastjson turns the list into array text, for example ["d1","d2"], sent as one post
        // value.
        params.putPostData("linkIds", JSON.toJSONString(linkIds));
        asyncRequest(params, Boolean.class, listener);
    }

    public void getLinkDps(String devId, String linkId, ResultListener<ArrayList<String>> listener) {
        ApiParams params = params("tuya.m.device.link.dps.get", devId);
        params.putPostData("linkId", linkId);
        asyncArrayList(params, String.class, listener);
    }

    public void saveLinkDps(String devId, String linkId, List<String> dpIds, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.device.link.dps.save", devId);
        params.putPostData("linkId", linkId);
        params.putPostData("dpIds", JSON.toJSONString(dpIds));
        asyncRequest(params, Boolean.class, listener);
    }

    public void getSyncControl(String devId, ResultListener<JSONObject> listener) {
        asyncRequest(params("tuya.m.device.sync.get", devId), JSONObject.class, listener);
    }

    public void saveSyncControl(String devId, List<String> devIds, List<String> groupIds, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.device.sync.save", devId);
        params.putPostData("devIds", JSON.toJSONString(devIds));
        // Devices and groups go as two separate arrays; either may be empty.
        params.putPostData("groupIds", JSON.toJSONString(groupIds));
        asyncRequest(params, Boolean.class, listener);
    }

    public void checkNetwork(String devId, ResultListener<JSONObject> listener) {
        asyncRequest(params("tuya.m.device.network.check", devId), JSONObject.class, listener);
    }

    /**
     * Puts the device (devId) or group (groupId when devId is null) in the room, or, with
     * move false, takes it out of the room.
     */
    public void setRoom(long roomId, String devId, long groupId, boolean move, ResultListener<Boolean> listener) {
        // For example setRoom(5, null, 42, true) calls the move API with roomId 5 and groupId 42
        // and no devId; when a devId is given, groupId is never sent.
        ApiParams params = params(move ? "tuya.m.room.relation.move" : "tuya.m.room.relation.remove", devId);
        params.putPostData("roomId", roomId);
        if (devId == null) {
            params.putPostData("groupId", groupId);
        }
        asyncRequest(params, Boolean.class, listener);
    }
}
