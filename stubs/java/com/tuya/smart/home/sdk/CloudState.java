// Stand-in for the device cloud itself: the one in-memory state that every stand-in API reads and changes,
// seeded from the data file stubs/cloud_data.json (system property "cloud.data" names another one).
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.DeviceDpMqttModel;
import unnamed.DeviceMessageMqttModel;

public final class CloudState {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static CloudState sState;

    /** The data file as read; parts that have no bean of their own (scenes, messages, firmware...) live on here. */
    public final JSONObject data;
    public final List<User> users = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    public User current;
    /** Verification codes sent, by account key ("code-number" or email): the outbox a user reads them from. */
    public final Map<String, String> sentCodes = new HashMap<>();
    /** QR-code login tokens: "" until a signed-in account authorises one, then that account's uid. */
    public final Map<String, String> qrTokens = new HashMap<>();
    public final List<HomeBean> homes = new ArrayList<>();
    public final Map<String, ProductBean> products = new LinkedHashMap<>();
    public final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    public final Map<Long, GroupBean> groups = new LinkedHashMap<>();
    private final Map<Object, List<Object>> listeners = new HashMap<>();
    public double lat;
    public double lon;

    private CloudState(JSONObject data) {
        this.data = data;
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            User user = u.toJavaObject(User.class);
            users.add(user);
            passwords.put(user.getUid(), u.getString("password"));
        }
        current = user(data.getString("signedIn"));
        for (Object o : data.getJSONArray("products")) {
            JSONObject schemaInfo = ((JSONObject) o).getJSONObject("schemaInfo");
            if (schemaInfo != null && schemaInfo.get("schema") instanceof JSONArray) {
                schemaInfo.put("schema", schemaInfo.getJSONArray("schema").toJSONString());
            }
            ProductBean p = ((JSONObject) o).toJavaObject(ProductBean.class);
            products.put(p.getId(), p);
        }
        for (Object o : data.getJSONArray("devices")) {
            DeviceBean d = ((JSONObject) o).toJavaObject(DeviceBean.class);
            d.setProductBean(products.get(d.getProductId()));
            devices.put(d.getDevId(), d);
        }
        for (Object o : data.getJSONArray("groups")) {
            JSONObject g = (JSONObject) o;
            GroupBean group = g.toJavaObject(GroupBean.class);
            group.setDeviceBeans(devices(g.getJSONArray("devIds")));
            groups.put(group.getId(), group);
        }
        for (Object o : data.getJSONArray("homes")) {
            JSONObject h = (JSONObject) o;
            HomeBean home = new HomeBean();
            home.setHomeId(h.getLongValue("homeId"));
            home.setName(h.getString("name"));
            home.setAdmin(h.getBooleanValue("admin"));
            home.setHomeStatus(h.getIntValue("homeStatus"));
            home.setLon(h.getDoubleValue("lon"));
            home.setLat(h.getDoubleValue("lat"));
            home.setGeoName(h.getString("geoName"));
            home.setDisplayOrder(h.getIntValue("displayOrder"));
            home.setDeviceList(devices(h.getJSONArray("devIds")));
            home.setGroupList(groups(h.getJSONArray("groupIds")));
            home.setSharedDeviceList(devices(h.getJSONArray("sharedDevIds")));
            home.setSharedGroupList(groups(h.getJSONArray("sharedGroupIds")));
            JSONArray rooms = h.getJSONArray("rooms");
            for (int i = 0; rooms != null && i < rooms.size(); i++) {
                JSONObject r = rooms.getJSONObject(i);
                RoomBean room = new RoomBean();
                room.setRoomId(r.getLongValue("roomId"));
                room.setName(r.getString("name"));
                room.setIconUrl(r.getString("iconUrl"));
                room.setDisplayOrder(i);
                room.setDeviceList(devices(r.getJSONArray("devIds")));
                room.setGroupList(groups(r.getJSONArray("groupIds")));
                home.getRooms().add(room);
            }
            homes.add(home);
        }
        JSONObject location = data.getJSONObject("location");
        if (location != null) {
            lat = location.getDoubleValue("lat");
            lon = location.getDoubleValue("lon");
        }
    }

    /** The state, read from the data file on first use. */
    public static synchronized CloudState get() {
        if (sState == null) {
            sState = new CloudState(JSON.parseObject(read()));
            CloudFileHost.serve();
        }
        return sState;
    }

    /** Starts the cloud anew from the data file (the app's start calls this). */
    public static synchronized void reload() {
        sState = null;
        get();
    }

    private static String read() {
        String path = System.getProperty("cloud.data", "stubs/cloud_data.json");
        try {
            File file = new File(path);
            if (file.isFile()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            try (InputStream in = CloudState.class.getClassLoader().getResourceAsStream("cloud_data.json")) {
                if (in == null) {
                    throw new IllegalStateException("cloud data file not found: " + file.getAbsolutePath());
                }
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cloud data file unreadable: " + path, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs an answer on the main looper, as the cloud's callbacks arrive. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public User user(String uidOrAccount) {
        for (User u : users) {
            if (uidOrAccount != null && (uidOrAccount.equals(u.getUid()) || uidOrAccount.equals(u.getEmail())
                    || uidOrAccount.equals(u.getMobile()) || uidOrAccount.equals(u.getUsername()))) {
                return u;
            }
        }
        return null;
    }

    public boolean passwordMatches(User user, String password) {
        return user != null && password != null && password.equals(passwords.get(user.getUid()));
    }

    public void setPassword(User user, String password) {
        passwords.put(user.getUid(), password);
    }

    public String regionCode() {
        return current == null || current.getDomain() == null ? "" : current.getDomain().getRegionCode();
    }

    /** The home as the signed-in user sees it (its role and invitation status there), or null if not a member. */
    public HomeBean home(long homeId) {
        JSONObject member = membership(homeId);
        for (HomeBean home : homes) {
            if (home.getHomeId() == homeId && member != null) {
                home.setAdmin(member.getBooleanValue("admin"));
                home.setHomeStatus(member.containsKey("homeStatus") ? member.getIntValue("homeStatus") : 2);
                return home;
            }
        }
        return null;
    }

    /** The homes the signed-in user is a member of or invited to, in the cloud's order. */
    public List<HomeBean> homesOfCurrent() {
        List<HomeBean> list = new ArrayList<>();
        for (HomeBean home : homes) {
            if (home(home.getHomeId()) != null) {
                list.add(home);
            }
        }
        return list;
    }

    /** The signed-in user's entry in the data file's members of the home, or null. */
    public JSONObject membership(long homeId) {
        JSONArray list = data.getJSONObject("members").getJSONArray(String.valueOf(homeId));
        for (int i = 0; current != null && list != null && i < list.size(); i++) {
            if (current.getUid().equals(list.getJSONObject(i).getString("uid"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    public HomeBean homeOfDevice(String devId) {
        for (HomeBean home : homes) {
            for (DeviceBean d : home.getDeviceList()) {
                if (d.getDevId().equals(devId)) {
                    return home;
                }
            }
        }
        return null;
    }

    public RoomBean roomOfDevice(String devId) {
        for (HomeBean home : homes) {
            for (RoomBean room : home.getRooms()) {
                for (DeviceBean d : room.getDeviceList()) {
                    if (d.getDevId().equals(devId)) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    public RoomBean roomOfGroup(long groupId) {
        for (HomeBean home : homes) {
            for (RoomBean room : home.getRooms()) {
                for (GroupBean g : room.getGroupList()) {
                    if (g.getId() == groupId) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    /** Listeners are kept by what they listen to: a home id, a device id, "group:" + id, or a name. */
    public synchronized void listen(Object key, Object listener) {
        List<Object> list = listeners.get(key);
        if (list == null) {
            listeners.put(key, list = new CopyOnWriteArrayList<>());
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unlisten(Object key, Object listener) {
        List<Object> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The listeners of one key and kind, for an answer to tell them of a change. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> listeners(Object key, Class<T> type) {
        List<T> found = new ArrayList<>();
        List<Object> list = listeners.get(key);
        for (Object l : list == null ? new ArrayList<>() : list) {
            if (type.isInstance(l)) {
                found.add((T) l);
            }
        }
        return found;
    }

    /**
     * A protocol message to a device. The camera's Wi-Fi requests (reqType wifiInfo, wifiList,
     * wifiConnect) are answered from the data file's "wifi" entry of the device: a connect must
     * carry a network it sees and that network's password, sent AES/CBC encrypted with the MD5 of
     * the device's local key and the given iv (both hex); the device then joins it. Returns null
     * when the device took the message, else an error code.
     */
    public String deviceMessage(String devId, String message) {
        DeviceBean device = devices.get(devId);
        if (device == null) {
            return "DEVICE_NOT_EXIST";
        }
        if (!Boolean.TRUE.equals(device.getIsOnline())) {
            return "DEVICE_OFFLINE";
        }
        JSONObject request = JSON.parseObject(message);
        JSONObject wifi = data.getJSONObject("wifi") == null ? null : data.getJSONObject("wifi").getJSONObject(devId);
        if (request == null || wifi == null) {
            return "ILLEGAL_MESSAGE";
        }
        String reqType = request.getString("reqType");
        JSONObject body = new JSONObject();
        if ("wifiInfo".equals(reqType)) {
            body = wifi.getJSONObject("current");
        } else if ("wifiList".equals(reqType)) {
            JSONArray list = new JSONArray();
            for (Object network : wifi.getJSONArray("networks")) {
                JSONObject seen = new JSONObject();
                seen.put("ssid", ((JSONObject) network).getString("ssid"));
                seen.put("signal", ((JSONObject) network).getIntValue("signal"));
                list.add(seen);
            }
            body.put("list", list);
        } else if ("wifiConnect".equals(reqType)) {
            JSONObject connect = request.getJSONObject("data");
            body.put("devId", devId);
            body.put("resCode", 0);
            answerDeviceMessage(devId, reqType, body);
            JSONObject joined = joinNetwork(wifi, connect.getString("ssid"), decrypt(device.getLocalKey(),
                    connect.getString("pwd"), connect.getString("iv")));
            body = new JSONObject();
            body.put("devId", devId);
            body.put("resCode", joined == null ? 2 : 1);
            if (joined != null) {
                JSONObject current = wifi.getJSONObject("current");
                current.put("ssid", joined.getString("ssid"));
                current.put("signal", joined.getIntValue("signal"));
            }
        } else {
            return "ILLEGAL_MESSAGE";
        }
        answerDeviceMessage(devId, reqType, body);
        return null;
    }

    private void answerDeviceMessage(String devId, String respType, JSONObject body) {
        JSONObject inner = new JSONObject();
        inner.put("respType", respType);
        inner.put("data", body);
        JSONObject answer = new JSONObject();
        answer.put("t", System.currentTimeMillis() / 1000);
        answer.put("data", inner);
        for (IDeviceMqttProtocolListener l : listeners(DeviceMessageMqttModel.class, IDeviceMqttProtocolListener.class)) {
            l.onResult(new DeviceMessageMqttModel(devId, answer));
        }
    }

    private static JSONObject joinNetwork(JSONObject wifi, String ssid, String password) {
        for (Object network : wifi.getJSONArray("networks")) {
            JSONObject seen = (JSONObject) network;
            if (seen.getString("ssid").equals(ssid) && seen.getString("password").equals(password)) {
                return seen;
            }
        }
        return null;
    }

    private static String decrypt(String localKey, String cipherHex, String ivHex) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(localKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(hex(ivHex)));
            return new String(cipher.doFinal(hex(cipherHex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Carries out a data-point command on a device: every dp must be in the device's schema, writable and of
     * its type. Returns null when done (the device's dps change and its listeners hear of it), else an error code.
     */
    public String publishDps(String devId, String dps) {
        DeviceBean device = devices.get(devId);
        if (device == null) {
            return "DEVICE_NOT_EXIST";
        }
        if (!Boolean.TRUE.equals(device.getIsOnline())) {
            return "DEVICE_OFFLINE";
        }
        JSONObject values;
        try {
            values = JSON.parseObject(dps);
        } catch (RuntimeException e) {
            return "ILLEGAL_DPS";
        }
        Map<String, SchemaBean> schema = device.getSchemaMap();
        for (Map.Entry<String, Object> dp : values.entrySet()) {
            SchemaBean bean = schema == null ? null : schema.get(dp.getKey());
            if (bean == null || "ro".equals(bean.getMode()) || !fits(bean, dp.getValue())) {
                return "ILLEGAL_DPS";
            }
        }
        device.getDps().putAll(values);
        String reported = values.toJSONString();
        for (IDevListener l : listeners(devId, IDevListener.class)) {
            l.onDpUpdate(devId, reported);
        }
        if (device.getParentId() != null) {
            for (ISubDevListener l : listeners(device.getParentId(), ISubDevListener.class)) {
                l.onSubDevDpUpdate(device.getNodeId(), reported);
            }
        }
        for (IDeviceMqttProtocolListener l : listeners(DeviceDpMqttModel.class, IDeviceMqttProtocolListener.class)) {
            l.onResult(new DeviceDpMqttModel(devId, new HashMap<String, Object>(values)));
        }
        return null;
    }

    private static boolean fits(SchemaBean bean, Object value) {
        JSONObject property = bean.getProperty() == null ? new JSONObject() : JSON.parseObject(bean.getProperty());
        switch (String.valueOf(bean.getSchemaType())) {
            case "bool":
                return value instanceof Boolean;
            case "value":
                return value instanceof Number && (!property.containsKey("min") || ((Number) value).longValue() >= property.getLongValue("min"))
                        && (!property.containsKey("max") || ((Number) value).longValue() <= property.getLongValue("max"));
            case "enum":
                return property.getJSONArray("range") == null || property.getJSONArray("range").contains(value);
            default:
                return value instanceof String;
        }
    }

    private List<DeviceBean> devices(JSONArray ids) {
        List<DeviceBean> list = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            DeviceBean d = devices.get(ids.getString(i));
            if (d != null) {
                list.add(d);
            }
        }
        return list;
    }

    private List<GroupBean> groups(JSONArray ids) {
        List<GroupBean> list = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            GroupBean g = groups.get(ids.getLong(i));
            if (g != null) {
                list.add(g);
            }
        }
        return list;
    }
}
