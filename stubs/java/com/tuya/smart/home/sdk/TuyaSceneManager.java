// Stand-in for the device cloud SDK's scene helper: builds scene actions, and lists, creates and sorts a
// home's scenes, which the cloud keeps in its data ("scenes"); lists the weather condition kinds
// ("weatherConditions").
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scenes here live in the in-memory cloud data and run inside the app, unlike the real SDK, where
 * Tuya's cloud stores and executes them. Delay actions are timed with a main-thread Handler, so a
 * delayed action is lost if the process ends before it fires.
 */
public class TuyaSceneManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** An action that sets the given data points of a device ("dpIssue"). */
    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        task.setActionExecutor("dpIssue");
        task.setExecutorProperty(new HashMap<>(dps));
        com.tuya.smart.sdk.bean.DeviceBean device = CloudState.get().devices.get(devId);
        if (device != null) {
            task.setEntityName(device.getName());
            task.setDevIcon(device.getIconUrl());
        }
        return task;
    }

    /** The home's scenes: manual ones first, each kind in its display order. */
    public void getSceneList(final long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (CloudState.get().home(homeId) == null) {
                    callback.onError("HOME_NOT_EXIST", "no home " + homeId);
                    return;
                }
                List<SceneBean> list = new ArrayList<>();
                for (JSONObject scene : scenesOf(homeId)) {
                    list.add(toBean(scene));
                }
                callback.onSuccess(list);
            }
        });
    }

    /** The condition kinds besides devices (weather values of a city) that the cloud's data lists. */
    public void getConditionList(boolean showFahrenheit, final ITuyaResultCallback<List<ConditionListBean>> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                List<ConditionListBean> list = new ArrayList<>();
                JSONArray kinds = CloudState.get().data.getJSONArray("weatherConditions");
                for (int i = 0; kinds != null && i < kinds.size(); i++) {
                    JSONObject kind = kinds.getJSONObject(i).clone();
                    kind.put("property", kind.getJSONObject("property").toJSONString());
                    list.add(kind.toJavaObject(ConditionListBean.class));
                }
                callback.onSuccess(list);
            }
        });
    }

    /** Adds a scene to the home: only its admin may, and a scene needs a name and an action. */
    public void createScene(final long homeId, final SceneBean bean, final ITuyaResultCallback<SceneBean> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                HomeBean home = CloudState.get().home(homeId);
                String error = home == null ? "HOME_NOT_EXIST" : !home.isAdmin() ? "PERMISSION_DENIED" : invalid(bean);
                if (error != null) {
                    callback.onError(error, error);
                    return;
                }
                JSONObject scene = new JSONObject();
                scene.put("id", "scene-" + System.nanoTime());
                scene.put("homeId", homeId);
                scene.put("enabled", true);
                write(scene, bean);
                scene.put("displayOrder", scenesOf(homeId).size());
                CloudState.get().data.getJSONArray("scenes").add(scene);
                callback.onSuccess(toBean(scene));
            }
        });
    }

    /** Orders the home's scenes as the ids are listed. */
    public void sortSceneList(final long homeId, final List<String> sceneIds, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                for (JSONObject scene : scenesOf(homeId)) {
                    if (sceneIds.contains(scene.getString("id"))) {
                        scene.put("displayOrder", sceneIds.indexOf(scene.getString("id")));
                    }
                }
                callback.onSuccess();
            }
        });
    }

    static String invalid(SceneBean bean) {
        if (TextUtils.isEmpty(bean.getName())) {
            return "SCENE_NAME_EMPTY";
        }
        return bean.getActions() == null || bean.getActions().isEmpty() ? "SCENE_ACTION_EMPTY" : null;
    }

    static List<JSONObject> scenesOf(long homeId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray scenes = CloudState.get().data.getJSONArray("scenes");
        for (int i = 0; scenes != null && i < scenes.size(); i++) {
            if (scenes.getJSONObject(i).getLongValue("homeId") == homeId) {
                list.add(scenes.getJSONObject(i));
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int type = Boolean.compare("auto".equals(a.getString("type")), "auto".equals(b.getString("type")));
                return type != 0 ? type : Integer.compare(a.getIntValue("displayOrder"), b.getIntValue("displayOrder"));
            }
        });
        return list;
    }

    static JSONObject find(String sceneId) {
        JSONArray scenes = CloudState.get().data.getJSONArray("scenes");
        for (int i = 0; scenes != null && i < scenes.size(); i++) {
            if (scenes.getJSONObject(i).getString("id").equals(sceneId)) {
                return scenes.getJSONObject(i);
            }
        }
        return null;
    }

    /** A copy for the caller, who changes only its own beans. */
    static SceneBean toBean(JSONObject scene) {
        return JSON.parseObject(scene.toJSONString(), SceneBean.class);
    }

    /** Stores the bean's fields; a scene whose only condition is "run by tap" (99), or none, is manual. */
    static void write(JSONObject scene, SceneBean bean) {
        JSONObject json = (JSONObject) JSON.toJSON(bean);
        json.remove("id");
        json.remove("enabled");
        scene.putAll(json);
        boolean manual = bean.getConditions() == null || bean.getConditions().isEmpty()
                || (bean.getConditions().size() == 1 && bean.getConditions().get(0).getEntityType() == 99);
        scene.put("type", manual ? "manual" : "auto");
    }

    /** Runs a scene's actions in order; a delay action holds back the ones after it. */
    static void run(JSONObject scene) {
        long delay = 0;
        JSONArray actions = scene.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            final JSONObject action = actions.getJSONObject(i);
            JSONObject property = action.getJSONObject("executorProperty");
            if ("delay".equals(action.getString("actionExecutor"))) {
                delay += (property.getLongValue("minutes") * 60 + property.getLongValue("seconds")) * 1000;
                continue;
            }
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    apply(action);
                }
            };
            if (delay == 0) {
                apply.run();
            } else {
                MAIN.postDelayed(apply, delay);
            }
        }
    }

    private static void apply(JSONObject action) {
        CloudState state = CloudState.get();
        String executor = action.getString("actionExecutor");
        String entityId = action.getString("entityId");
        JSONObject property = action.getJSONObject("executorProperty");
        if ("deviceGroupDpIssue".equals(executor)) {
            GroupBean group = state.groups.get(Long.parseLong(entityId));
            for (DeviceBean device : group == null ? new ArrayList<DeviceBean>() : group.getDeviceBeans()) {
                state.publishDps(device.getDevId(), property.toJSONString());
            }
        } else if ("ruleTrigger".equals(executor) && find(entityId) != null) {
            run(find(entityId));
        } else if (("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) && find(entityId) != null) {
            find(entityId).put("enabled", "ruleEnable".equals(executor));
        } else if (property != null && state.devices.containsKey(entityId)) {
            state.publishDps(entityId, property.toJSONString());
        }
    }
}
