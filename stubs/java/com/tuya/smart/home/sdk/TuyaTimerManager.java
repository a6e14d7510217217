// Stand-in for the device cloud SDK's timer API: timers of a device or group (the owner id), kept by the cloud.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Timers are only records in the in-memory cloud data under the owner's id, not entries on Tuya's
 * cloud.
 */
public class TuyaTimerManager {
    private static JSONArray timers(String owner) {
        JSONObject all = CloudState.get().data.getJSONObject("timers");
        if (!all.containsKey(owner)) {
            all.put(owner, new JSONArray());
        }
        return all.getJSONArray(owner);
    }

    private static boolean known(String owner) {
        CloudState state = CloudState.get();
        if (state.devices.containsKey(owner)) {
            return true;
        }
        try {
            return state.groups.containsKey(Long.parseLong(owner));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void getTimerList(final String taskName, final String owner, final ITuyaDataCallback<List<AlarmTimerBean>> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (!known(owner)) {
                    callback.onError("DEVICE_NOT_EXIST", "no device or group " + owner);
                    return;
                }
                List<AlarmTimerBean> found = new ArrayList<>();
                for (Object o : timers(owner)) {
                    if (taskName == null || taskName.equals(((JSONObject) o).getString("taskName"))) {
                        found.add(((JSONObject) o).toJavaObject(AlarmTimerBean.class));
                    }
                }
                callback.onSuccess(found);
            }
        });
    }

    public void addTimer(final String taskName, final String owner, final AlarmTimerBean timer, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (!known(owner) || timer.getTime() == null) {
                    callback.onError("TIMER_REFUSED", "no device or group " + owner + " or no time");
                    return;
                }
                timer.setTimerId("timer-" + System.nanoTime());
                JSONObject saved = (JSONObject) JSONObject.toJSON(timer);
                saved.put("taskName", taskName);
                timers(owner).add(saved);
                callback.onSuccess();
            }
        });
    }

    public void updateTimer(final String taskName, final String owner, final AlarmTimerBean timer, final IResultCallback callback) {
        change(owner, timer.getTimerId(), callback, new Change() {
            @Override
            public void apply(JSONObject saved) {
                saved.putAll((JSONObject) JSONObject.toJSON(timer));
            }
        });
    }

    public void updateTimerStatus(String taskName, String owner, String timerId, final boolean open, IResultCallback callback) {
        change(owner, timerId, callback, new Change() {
            @Override
            public void apply(JSONObject saved) {
                saved.put("status", open ? 1 : 0);
            }
        });
    }

    public void removeTimer(String taskName, final String owner, String timerId, IResultCallback callback) {
        change(owner, timerId, callback, new Change() {
            @Override
            public void apply(JSONObject saved) {
                timers(owner).remove(saved);
            }
        });
    }

    private interface Change {
        void apply(JSONObject saved);
    }

    private static void change(final String owner, final String timerId, final IResultCallback callback, final Change change) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                for (Object o : new ArrayList<>(timers(owner))) {
                    if (((JSONObject) o).getString("timerId").equals(timerId)) {
                        change.apply((JSONObject) o);
                        callback.onSuccess();
                        return;
                    }
                }
                callback.onError("TIMER_NOT_EXIST", "no timer " + timerId);
            }
        });
    }
}
