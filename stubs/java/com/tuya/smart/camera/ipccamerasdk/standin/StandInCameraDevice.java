// Stand-in for the camera hardware behind a P2P session (its stream settings and SD card).
package com.tuya.smart.camera.ipccamerasdk.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the camera hardware behind a P2P session (not available here): one per device id.
 * It keeps the stream clarity, the sound it got through talk, and an SD card holding the clips
 * of the last three days (08:00-08:10, 12:30-12:45 and 19:45-20:00 each day), in seconds. A PTZ
 * camera told to keep its view as memory point n (memory_point_set) reports the point to the cloud,
 * which lists it with the camera's other points. The cameras start anew with the stand-in cloud, at
 * the app's start; those with an SD card then hear their device's data points and format the card
 * on sd_format (see powerOn).
 */
public final class StandInCameraDevice {
    private static final Map<String, StandInCameraDevice> DEVICES = new HashMap<>();
    /** The cloud the cameras were made in: when the app's start reloads it, the cameras start anew too. */
    private static CloudState sCloud;
    private static final int[][] DAILY_CLIPS = {{8 * 3600, 8 * 3600 + 600}, {12 * 3600 + 1800, 12 * 3600 + 2700}, {19 * 3600 + 2700, 20 * 3600}};

    /**
     * Clips by day "yyyyMMdd": each {startTime, endTime} in epoch seconds.
     */
    private final TreeMap<String, List<int[]>> sdCard = new TreeMap<>();
    private int clarity = 4;
    private long talkBytes;

    private StandInCameraDevice() {
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            int midnight = (int) (day.getTimeInMillis() / 1000);
            List<int[]> clips = new ArrayList<>();
            for (int[] clip : DAILY_CLIPS) {
                clips.add(new int[]{midnight + clip[0], midnight + clip[1]});
            }
            sdCard.put(dayKey(day), clips);
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    public static synchronized StandInCameraDevice get(String devId) {
        if (sCloud != CloudState.get()) {
            sCloud = CloudState.get();
            DEVICES.clear();
        }
        StandInCameraDevice device = DEVICES.get(devId);
        if (device == null) {
            device = new StandInCameraDevice();
            DEVICES.put(devId, device);
            sCloud.listen(devId, device.new Commands());
        }
        return device;
    }

    /**
     * Hears the camera's data points: sd_format formats the card (see powerOn); a memory_point_set n
     * keeps the current view as point n in the cloud's list of the camera's points
     * (cameras.devId.memoryPoints).
     */
    private final class Commands implements IDevListener {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            JSONObject dps = JSON.parseObject(dpStr);
            DeviceBean bean = sCloud.devices.get(devId);
            if (bean != null && Boolean.TRUE.equals(dps.get(dpId(bean, "sd_format")))) {
                formatSdCard(bean);
            }
            String mpId = dps.getString("178");
            JSONObject camera = sCloud.data.getJSONObject("cameras").getJSONObject(devId);
            if (mpId == null || camera == null) {
                return;
            }
            synchronized (sCloud) {
                JSONArray points = camera.getJSONArray("memoryPoints");
                if (points == null) {
                    camera.put("memoryPoints", points = new JSONArray());
                }
                for (Object point : points) {
                    if (mpId.equals(((JSONObject) point).getString("mpId"))) {
                        return;
                    }
                }
                JSONObject point = new JSONObject();
                point.put("id", devId + "-mp-" + mpId);
                point.put("devId", devId);
                point.put("mpId", mpId);
                point.put("name", "Point " + mpId);
                point.put("pic", "");
                points.add(point);
            }
        }

        @Override
        public void onRemoved(String devId) {
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }
    }

    private static String dayKey(Calendar day) {
        return String.format("%04d%02d%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    public synchronized int getClarity() {
        return clarity;
    }

    public synchronized void setClarity(int clarity) {
        this.clarity = clarity;
    }

    public synchronized void receiveTalk(int length) {
        talkBytes += length;
    }

    public synchronized long getTalkBytes() {
        return talkBytes;
    }

    /**
     * Days ("dd") of month "yyyyMM" that have clips.
     */
    public synchronized List<String> recordDays(String month) {
        List<String> days = new ArrayList<>();
        for (String day : sdCard.keySet()) {
            if (day.startsWith(month) && !sdCard.get(day).isEmpty()) {
                days.add(day.substring(6));
            }
        }
        return days;
    }

    public synchronized List<int[]> clips(String day) {
        List<int[]> clips = sdCard.get(day);
        return clips == null ? new ArrayList<int[]>() : new ArrayList<>(clips);
    }

    /**
     * The clip that holds [startTime, endTime], or null.
     */
    public synchronized int[] findClip(int startTime, int endTime) {
        for (List<int[]> clips : sdCard.values()) {
            for (int[] clip : clips) {
                if (clip[0] <= startTime && endTime <= clip[1] && startTime < endTime) {
                    return clip;
                }
            }
        }
        return null;
    }

    public synchronized boolean deleteDay(String day) {
        return sdCard.remove(day) != null;
    }
    /**
     * Switches on the cameras of the cloud that have an SD card (sd_format in their schema): each
     * hears its device's commands and, on sd_format, formats the card, reporting sd_status 4 and the
     * progress on sd_format_state (0 to 100 in steps of 20, 200 ms apart), then an empty card on
     * sd_storge ("total|0|total") and sd_status 1. The app's start calls this after the cloud.
     */
    public static void powerOn() {
        CloudState cloud = CloudState.get();
        for (DeviceBean bean : cloud.devices.values()) {
            if (dpId(bean, "sd_format") == null) {
                continue;
            }
            get(bean.getDevId());
        }
    }

    private void formatSdCard(final DeviceBean bean) {
        report(bean, "sd_status", 4);
        report(bean, "sd_format_state", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (StandInCameraDevice.this) {
                    sdCard.clear();
                }
                for (int percent = 20; percent <= 100; percent += 20) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    final int reported = percent;
                    CloudState.post(new Runnable() {
                        @Override
                        public void run() {
                            if (reported == 100) {
                                String total = String.valueOf(bean.getDps().get(dpId(bean, "sd_storge"))).split("\\|")[0];
                                report(bean, "sd_storge", total + "|0|" + total);
                                report(bean, "sd_status", 1);
                            }
                            report(bean, "sd_format_state", reported);
                        }
                    });
                }
            }
        }, "standin-sd-format").start();
    }

    /**
     * The device reports a data point of its own: the cloud keeps it and tells the device's
     * listeners.
     */
    private static void report(DeviceBean bean, String code, Object value) {
        JSONObject dps = new JSONObject();
        dps.put(dpId(bean, code), value);
        bean.getDps().putAll(dps);
        for (IDevListener l : CloudState.get().listeners(bean.getDevId(), IDevListener.class)) {
            l.onDpUpdate(bean.getDevId(), dps.toJSONString());
        }
    }

    private static String dpId(DeviceBean bean, String code) {
        Map<String, SchemaBean> schema = bean.getSchemaMap();
        for (Map.Entry<String, SchemaBean> dp : schema == null ? new HashMap<String, SchemaBean>().entrySet() : schema.entrySet()) {
            if (code.equals(dp.getValue().getCode())) {
                return dp.getKey();
            }
        }
        return null;
    }
}
