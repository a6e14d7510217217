// Stand-in for the device cloud's HTTP API: answers each API name the app sends from the in-memory cloud's state.
// An unknown name, a missing session or an unknown device answers with an error, as the server would.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;


public class CloudApi {
    static final class Refused extends Exception {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static BusinessResponse request(ApiParams params) {
        BusinessResponse response;
        CloudState state = CloudState.get();
        try {
            if (params.isSessionRequire() && state.current == null) {
                throw new Refused("USER_SESSION_INVALID", "session invalid, sign in again");
            }
            Object result = answer(state, params.getApiName(), new JSONObject(params.getPostData()));
            response = new BusinessResponse(params.getApiName(), true, result == null ? null : JSON.toJSONString(result), null, null);
        } catch (Refused e) {
            response = new BusinessResponse(params.getApiName(), false, null, e.code, e.getMessage());
        }
        Business.report(response);
        return response;
    }

    private static Object answer(CloudState state, String api, JSONObject post) throws Refused {
        switch (String.valueOf(api)) {
            case "tuya.m.app.version.upgrade":
                return state.data.getJSONObject("appRelease");
            case "tuya.m.linkage.rule.recommend.query": {
                JSONArray recommends = new JSONArray();
                for (Object scene : list(state.data, "recommendScenes")) {
                    if (((JSONObject) scene).getLongValue("homeId") == post.getLongValue("gid")) {
                        recommends.add(scene);
                    }
                }
                return recommends;
            }
            case "tuya.m.linkage.mobile.times.get": {
                JSONObject times = state.data.getJSONObject("phoneCallPackages").getJSONObject(state.current.getUid());
                return times == null ? new JSONObject() : times;
            }
            case "tuya.m.app.experience.get": {
                // An experience version is over once its expiry time (ms) has passed.
                JSONObject experience = state.data.getJSONObject("appExperience");
                JSONObject flags = new JSONObject();
                flags.put("experience", experience.getBooleanValue("experience"));
                flags.put("expired", System.currentTimeMillis() >= experience.getLongValue("expireTime"));
                return flags;
            }
            case "tuya.m.ipc.device.info.get":
                return camera(state, post).getJSONObject("devInfo");
            case "tuya.m.ipc.memory.point.list": {
                JSONArray points = camera(state, post).getJSONArray("memoryPoints");
                return points == null ? new JSONArray() : points;
            }
            case "tuya.m.ipc.share.info.get":
                return camera(state, post).getJSONObject("shareInfo");
            case "tuya.m.rtc.config.get":
            case "tuya.m.rtc.session.init":
                return camera(state, post).getJSONObject("rtcConfig");
            case "tuya.customer.user.instance.served.get":
                return storage(state, post.getString("instanceId")).getJSONObject("served");
            case "tuya.m.ipc.storage.info.day.count":
                return storage(state, post.getString("devId")).getJSONArray("days");
            case "tuya.m.ipc.storage.secret.get":
                return storage(state, post.getString("devId")).getJSONObject("secret");
            case "tuya.m.ipc.storage.read.authority.get":
                return storage(state, post.getString("devId")).getJSONObject("authority");
            case "tuya.m.ipc.storage.timeline.get":
                return between(storage(state, post.getString("devId")).getJSONArray("timeline"), post);
            case "tuya.m.ipc.storage.event.timerange.query": {
                JSONArray events = between(storage(state, post.getString("devId")).getJSONArray("events"), post);
                int offset = post.getIntValue("offset");
                int limit = post.containsKey("limit") ? post.getIntValue("limit") : events.size();
                JSONObject page = new JSONObject();
                page.put("totalCount", events.size());
                page.put("datas", new JSONArray(events.subList(Math.min(offset, events.size()), Math.min(offset + limit, events.size()))));
                return page;
            }
            case "tuya.m.ipc.storage.prefixs.get": {
                JSONObject media = storage(state, post.getString("devId")).getJSONObject("media");
                JSONObject found = new JSONObject();
                for (Object prefix : JSON.parseArray(post.getString("prefixs"))) {
                    String key = String.valueOf(prefix);
                    if (media.containsKey(key)) {
                        found.put(key, media.get(key));
                    }
                }
                return found;
            }
            case "tuya.m.device.link.list":
                return list(state.data.getJSONObject("deviceLinks"), device(state, post).getDevId());
            case "tuya.m.device.link.save": {
                JSONArray ids = JSON.parseArray(post.getString("linkIds"));
                if (ids.size() > 3) {
                    throw new Refused("LINK_LIMIT", "a device links at most 3 devices");
                }
                state.data.getJSONObject("deviceLinks").put(device(state, post).getDevId(), ids);
                return true;
            }
            case "tuya.m.device.link.dps.get":
                return list(state.data.getJSONObject("deviceLinkDps"), device(state, post).getDevId() + "/" + post.getString("linkId"));
            case "tuya.m.device.link.dps.save":
                state.data.getJSONObject("deviceLinkDps").put(device(state, post).getDevId() + "/" + post.getString("linkId"),
                        JSON.parseArray(post.getString("dpIds")));
                return true;
            case "tuya.m.device.sync.get": {
                JSONObject sync = state.data.getJSONObject("syncControls").getJSONObject(device(state, post).getDevId());
                if (sync == null) {
                    sync = new JSONObject();
                    sync.put("devIds", new JSONArray());
                    sync.put("groupIds", new JSONArray());
                }
                return sync;
            }
            case "tuya.m.device.sync.save": {
                JSONObject sync = new JSONObject();
                sync.put("devIds", JSON.parseArray(post.getString("devIds")));
                sync.put("groupIds", JSON.parseArray(post.getString("groupIds")));
                state.data.getJSONObject("syncControls").put(device(state, post).getDevId(), sync);
                return true;
            }
            case "tuya.m.device.network.check": {
                DeviceBean device = device(state, post);
                JSONObject check = new JSONObject();
                check.put("online", Boolean.TRUE.equals(device.getIsOnline()));
                check.put("rssi", Boolean.TRUE.equals(device.getIsOnline()) ? -55 : 0);
                return check;
            }
            case "tuya.m.room.relation.move":
            case "tuya.m.room.relation.remove": {
                RoomBean target = null;
                for (HomeBean home : state.homes) {
                    for (RoomBean room : home.getRooms()) {
                        if (room.getRoomId() == post.getLongValue("roomId")) {
                            target = room;
                        }
                    }
                }
                if (target == null) {
                    throw new Refused("ROOM_NOT_EXIST", "no room " + post.getLongValue("roomId"));
                }
                boolean move = "tuya.m.room.relation.move".equals(api);
                String devId = post.getString("devId");
                long groupId = post.getLongValue("groupId");
                for (HomeBean home : state.homes) {
                    for (RoomBean room : home.getRooms()) {
                        if ((move && room != target) || (!move && room == target)) {
                            room.getDeviceList().remove(state.devices.get(devId));
                            room.getGroupList().remove(state.groups.get(groupId));
                        }
                    }
                }
                if (move && devId != null && !target.getDeviceList().contains(device(state, post))) {
                    target.getDeviceList().add(state.devices.get(devId));
                } else if (move && devId == null && state.groups.get(groupId) != null && !target.getGroupList().contains(state.groups.get(groupId))) {
                    target.getGroupList().add(state.groups.get(groupId));
                }
                return true;
            }
            case "tuya.m.ipc.storage.video.delete": {
                JSONObject storage = storage(state, post.getString("devId"));
                JSONObject range = new JSONObject();
                range.put("timeGT", post.getLongValue("startTime"));
                range.put("timeLT", post.getLongValue("endTime"));
                JSONArray removed = between(storage.getJSONArray("timeline"), range);
                storage.getJSONArray("timeline").removeAll(removed);
                storage.getJSONArray("events").removeAll(between(storage.getJSONArray("events"), range));
                for (Object piece : removed) {
                    storage.getJSONObject("media").remove(((JSONObject) piece).getString("prefix"));
                }
                // a day (UTC, as the data file's days) without pieces left has no recordings any more
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
                day.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                java.util.Set<String> recorded = new java.util.HashSet<>();
                for (Object piece : storage.getJSONArray("timeline")) {
                    recorded.add(day.format(new java.util.Date(((JSONObject) piece).getLongValue("startTime") * 1000)));
                }
                storage.getJSONArray("days").removeIf(d -> !recorded.contains(((JSONObject) d).getString("uploadDay")));
                JSONObject done = new JSONObject();
                done.put("deleted", removed.size());
                return done;
            }
            case "tuya.m.ipc.cloud.disk.service.get":
                return cloudDisk(state, post).getJSONObject("service");
            case "tuya.m.ipc.cloud.disk.capacity.get":
                return cloudDisk(state, post).getJSONObject("capacity");
            case "tuya.m.ipc.cloud.disk.property.get": {
                JSONObject disk = cloudDisk(state, post);
                JSONObject property = new JSONObject();
                property.put("usedDeviceCount", openCount(disk));
                property.put("deviceCount", disk.getIntValue("deviceCount"));
                property.put("propertyList", disk.getJSONArray("propertyList"));
                return property;
            }
            case "tuya.m.ipc.cloud.disk.property.set": {
                JSONObject disk = cloudDisk(state, post);
                JSONObject answer = new JSONObject();
                for (Object o : disk.getJSONArray("propertyList")) {
                    JSONObject node = (JSONObject) o;
                    if (node.getString("nodeId").equals(post.getString("nodeId"))) {
                        if (post.getBooleanValue("open") && !node.getBooleanValue("openStatus")
                                && openCount(disk) >= disk.getIntValue("deviceCount")) {
                            answer.put("errorLocalCode", "DEVICE_OVERRUN");
                        } else {
                            node.put("openStatus", post.getBooleanValue("open"));
                        }
                        answer.put("openStatus", node.getBooleanValue("openStatus"));
                        return answer;
                    }
                }
                throw new Refused("NODE_NOT_EXIST", "no node " + post.getString("nodeId"));
            }
            case "tuya.ia.app.domain.query":
                return state.data.getJSONObject("serviceDomains").getJSONArray(post.getString("bizCode"));
            case "tuya.m.location.extra.info.list": {
                JSONObject extras = new JSONObject();
                JSONObject known = state.data.getJSONObject("homeExtraInfo");
                for (com.tuya.smart.home.sdk.bean.HomeBean home : state.homes) {
                    String homeId = String.valueOf(home.getHomeId());
                    if (known != null && known.containsKey(homeId)) {
                        extras.put(homeId, known.get(homeId));
                    }
                }
                return extras;
            }
            case "tuya.m.icon.font.version":
                return state.data.getJSONObject("iconFont").getString("version");
            case "tuya.m.icon.font.get": {
                // The font file lies next to the data file; it is handed out as a file url.
                JSONObject font = state.data.getJSONObject("iconFont").clone();
                java.io.File dataDir = new java.io.File(System.getProperty("cloud.data", "stubs/cloud_data.json")).getAbsoluteFile().getParentFile();
                font.put("ttf", new java.io.File(dataDir, font.getString("ttf")).toURI().toString());
                return font;
            }
            case "tuya.m.h5.token.get": {
                JSONObject token = new JSONObject();
                token.put("token", "web-" + state.current.getSid());
                return token;
            }
            case "tuya.m.h5.domain.whitelist": {
                JSONObject list = new JSONObject();
                list.put("domains", state.data.getJSONArray("webWhiteList"));
                return list;
            }
            case "tuya.m.app.domain.whitelist": {
                JSONObject list = new JSONObject();
                list.put("domainWhiteList", String.join(",", state.data.getJSONArray("webWhiteList").toJavaList(String.class)));
                return list;
            }
            case "tuya.m.app.stat.log.report":
                stored(state, "statLogs").addAll(JSON.parseArray(post.getString("logs")));
                return true;
            case "tuya.m.app.log.object.put": {
                JSONObject object = new JSONObject(post);
                object.put("objectKey", "log/" + stored(state, "logObjects").size() + "/" + post.getString("name"));
                stored(state, "logObjects").add(object);
                JSONObject info = new JSONObject();
                info.put("objectKey", object.getString("objectKey"));
                info.put("name", post.getString("name"));
                info.put("size", post.getString("content").length());
                return info;
            }
            case "tuya.m.app.log.index.report":
                stored(state, "logIndexes").add(JSON.parseObject(post.getString("index")));
                return true;
            case "tuya.m.push.token.register":
                stored(state, "pushTokens").add(post);
                return true;
            case "tuya.m.app.splash.ad.get":
                return state.data.getJSONArray("splashAds");
            case "tuya.m.ipc.msg.classify.list":
                return state.data.getJSONArray("cameraMessageClassify");
            case "tuya.m.ipc.msg.list": {
                JSONArray found = new JSONArray();
                String codes = post.getString("msgCodes");
                for (Object o : cameraMessages(state, post.getString("devId"))) {
                    JSONObject msg = (JSONObject) o;
                    long time = msg.getLongValue("time");
                    if (time >= post.getLongValue("startTime") && time < post.getLongValue("endTime")
                            && (codes == null || codes.isEmpty() || java.util.Arrays.asList(codes.split(",")).contains(msg.getString("msgCode")))) {
                        found.add(msg);
                    }
                }
                found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
                int offset = Math.min(post.getIntValue("offset"), found.size());
                return new JSONArray(found.subList(offset, Math.min(offset + post.getIntValue("limit"), found.size())));
            }
            case "tuya.m.ipc.msg.days": {
                java.util.TreeSet<String> days = new java.util.TreeSet<>();
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
                day.setTimeZone(java.util.TimeZone.getTimeZone(post.getString("timeZone")));
                for (Object o : cameraMessages(state, post.getString("devId"))) {
                    String d = day.format(new java.util.Date(((JSONObject) o).getLongValue("time") * 1000L));
                    if (d.startsWith(post.getString("month"))) {
                        days.add(d.substring(6));
                    }
                }
                return new JSONArray(new java.util.ArrayList<Object>(days));
            }
            case "tuya.m.ipc.msg.delete": {
                java.util.List<String> ids = java.util.Arrays.asList(post.getString("ids").split(","));
                for (Object list : state.data.getJSONObject("cameraMessages").values()) {
                    ((JSONArray) list).removeIf(m -> ids.contains(((JSONObject) m).getString("id")));
                }
                return true;
            }
            case "tuya.m.ipc.sub.device.cover.get": {
                JSONArray covers = new JSONArray();
                for (Object devId : JSON.parseArray(post.getString("devIds"))) {
                    JSONObject camera = state.data.getJSONObject("cameras").getJSONObject(String.valueOf(devId));
                    if (camera != null && camera.containsKey("cover")) {
                        covers.add(camera.getJSONObject("cover"));
                    }
                }
                return covers;
            }
            case "tuya.m.ipc.ai.face.list":
            case "tuya.m.ipc.ai.face.unconfirm.list":
            case "tuya.m.ipc.ai.face.unconfirm.count": {
                // Known faces are the confirmed ones; the others are faces the cameras saw that nobody named.
                JSONArray found = new JSONArray();
                for (Object face : faces(state, post).getJSONArray("faces")) {
                    if (((JSONObject) face).getBooleanValue("confirmed") == "tuya.m.ipc.ai.face.list".equals(api)) {
                        found.add(face);
                    }
                }
                if (api.endsWith("count")) {
                    JSONObject count = new JSONObject();
                    count.put("count", found.size());
                    return count;
                }
                return new JSONArray(found.subList(Math.min(post.getIntValue("offset"), found.size()), found.size()));
            }
            case "tuya.m.ipc.ai.face.confirm":
            case "tuya.m.ipc.ai.face.rename": {
                JSONObject face = face(faces(state, post), post.getString("faceId"));
                face.put("name", post.getString("name"));
                face.put("confirmed", true);
                return true;
            }
            case "tuya.m.ipc.ai.face.delete":
            case "tuya.m.ipc.ai.face.merge": {
                // A merge keeps the first face and gives it the others' records; a delete drops the faces and their records.
                JSONObject home = faces(state, post);
                java.util.List<String> ids = ids(post.getString("faceIds"));
                boolean merge = api.endsWith("merge");
                for (String id : ids) {
                    face(home, id);
                }
                home.getJSONArray("faces").removeIf(f -> ids.contains(((JSONObject) f).getString("id"))
                        && !(merge && ids.get(0).equals(((JSONObject) f).getString("id"))));
                for (Object o : new java.util.ArrayList<>(home.getJSONArray("records"))) {
                    JSONObject record = (JSONObject) o;
                    if (ids.contains(record.getString("faceId"))) {
                        if (merge) {
                            record.put("faceId", ids.get(0));
                        } else {
                            home.getJSONArray("records").remove(record);
                        }
                    }
                }
                return true;
            }
            case "tuya.m.ipc.ai.face.record.list": {
                JSONObject home = faces(state, post);
                face(home, post.getString("faceId"));
                JSONArray found = new JSONArray();
                for (Object o : home.getJSONArray("records")) {
                    if (post.getString("faceId").equals(((JSONObject) o).getString("faceId"))) {
                        found.add(o);
                    }
                }
                found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createTime"), ((JSONObject) a).getLongValue("createTime")));
                int offset = Math.min(post.getIntValue("offset"), found.size());
                JSONObject page = new JSONObject();
                page.put("datas", new JSONArray(found.subList(offset, Math.min(offset + post.getIntValue("limit"), found.size()))));
                return page;
            }
            case "tuya.m.ipc.ai.face.record.delete": {
                java.util.List<String> ids = ids(post.getString("recordIds"));
                faces(state, post).getJSONArray("records").removeIf(r -> ids.contains(((JSONObject) r).getString("id")));
                return true;
            }
            case "tuya.m.ipc.ai.service.status": {
                JSONObject service = state.data.getJSONObject("aiServices").getJSONObject(device(state, post).getDevId());
                if (service == null) {
                    throw new Refused("NO_AI_SERVICE", "no face recognition service for " + post.getString("devId"));
                }
                return service;
            }
            default:
                throw new Refused("API_NOT_FOUND", "unknown api " + api);
        }
    }

    /** What the cloud keeps of the app's uploads (statistics, log files, push tokens), by kind. */
    public static JSONArray stored(CloudState state, String kind) {
        if (state.data.getJSONArray(kind) == null) {
            state.data.put(kind, new JSONArray());
        }
        return state.data.getJSONArray(kind);
    }

    /** The faces a home's cameras saw and their records, or a refusal if the home has none. */
    private static JSONObject faces(CloudState state, JSONObject post) throws Refused {
        JSONObject home = state.data.getJSONObject("faceRecognition").getJSONObject(post.getString("homeId"));
        if (home == null) {
            throw new Refused("HOME_NOT_EXIST", "no faces for home " + post.getString("homeId"));
        }
        return home;
    }

    private static JSONObject face(JSONObject home, String id) throws Refused {
        for (Object face : home.getJSONArray("faces")) {
            if (((JSONObject) face).getString("id").equals(id)) {
                return (JSONObject) face;
            }
        }
        throw new Refused("FACE_NOT_EXIST", "no face " + id);
    }

    /** The ids of a list the app writes as "[a,b]". */
    private static java.util.List<String> ids(String list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : list.replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** A camera's alarm messages (the message center's), or a refusal if it is no camera of the cloud. */
    private static JSONArray cameraMessages(CloudState state, String devId) throws Refused {
        JSONArray messages = state.data.getJSONObject("cameraMessages").getJSONArray(devId);
        if (messages == null) {
            throw new Refused("DEVICE_NOT_EXIST", "no camera " + devId);
        }
        return messages;
    }

    /** The device's entry in the data file's cameras, or a refusal if it is no camera of the cloud. */
    private static JSONObject camera(CloudState state, JSONObject post) throws Refused {
        JSONObject camera = state.data.getJSONObject("cameras").getJSONObject(post.getString("devId"));
        if (camera == null) {
            throw new Refused("DEVICE_NOT_EXIST", "no camera " + post.getString("devId"));
        }
        return camera;
    }

    /** A camera's cloud storage, by device id or by the device's uuid (the storage instance id). */
    private static JSONObject storage(CloudState state, String devId) throws Refused {
        for (com.tuya.smart.sdk.bean.DeviceBean d : state.devices.values()) {
            if (devId != null && devId.equals(d.getUuid())) {
                devId = d.getDevId();
            }
        }
        JSONObject storage = state.data.getJSONObject("cloudStorage").getJSONObject(devId);
        if (storage == null) {
            throw new Refused("NO_CLOUD_STORAGE", "no cloud storage for " + devId);
        }
        return storage;
    }

    /** A device's cloud disk (a station's storage shared by its sub-devices). */
    private static JSONObject cloudDisk(CloudState state, JSONObject post) throws Refused {
        JSONObject disk = state.data.getJSONObject("cloudDisk").getJSONObject(post.getString("devId"));
        if (disk == null) {
            throw new Refused("NO_CLOUD_DISK", "no cloud disk for " + post.getString("devId"));
        }
        return disk;
    }

    private static int openCount(JSONObject disk) {
        int count = 0;
        for (Object node : disk.getJSONArray("propertyList")) {
            count += ((JSONObject) node).getBooleanValue("openStatus") ? 1 : 0;
        }
        return count;
    }

    /** The entries whose startTime lies in the posted [timeGT, timeLT) (seconds). */
    private static JSONArray between(JSONArray entries, JSONObject post) {
        long from = post.getLongValue("timeGT");
        long to = post.containsKey("timeLT") ? post.getLongValue("timeLT") : Long.MAX_VALUE;
        JSONArray found = new JSONArray();
        for (int i = 0; entries != null && i < entries.size(); i++) {
            long start = entries.getJSONObject(i).getLongValue("startTime");
            if (start >= from && start < to) {
                found.add(entries.get(i));
            }
        }
        return found;
    }
    /** The posted device, or a refusal if the cloud has no such device. */
    private static DeviceBean device(CloudState state, JSONObject post) throws Refused {
        DeviceBean device = state.devices.get(post.getString("devId"));
        if (device == null) {
            throw new Refused("DEVICE_NOT_EXIST", "no device " + post.getString("devId"));
        }
        return device;
    }

    private static JSONArray list(JSONObject lists, String key) {
        JSONArray list = lists.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }
}
