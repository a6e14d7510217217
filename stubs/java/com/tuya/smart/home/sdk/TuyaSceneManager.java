// Stand-in for the device cloud SDK's scene API: the homes' scenes and automations as the cloud keeps them.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaSceneManager {
    /** An action that sets the given data points of a device ("dpIssue"). */
    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        task.setActionExecutor("dpIssue");
        task.setExecutorProperty(new HashMap<>(dps));
        DeviceBean device = CloudState.get().devices.get(devId);
        if (device != null) {
            task.setEntityName(device.getName());
            task.setDevIcon(device.getIconUrl());
        }
        return task;
    }

    public void getSceneList(final long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                if (state.home(homeId) == null) {
                    callback.onError("HOME_NOT_EXIST", "no home " + homeId);
                    return;
                }
                List<SceneBean> found = new ArrayList<>();
                for (SceneBean scene : state.scenes) {
                    if (scene.getHomeId() == homeId) {
                        found.add(scene);
                    }
                }
                callback.onSuccess(found);
            }
        });
    }

    /** Puts the home's scenes in the given order; every id must be a scene of that home. */
    public void sortSceneList(final long homeId, final List<String> sceneIds, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                List<SceneBean> sorted = new ArrayList<>();
                for (String id : sceneIds) {
                    SceneBean scene = TuyaScene.find(state, id);
                    if (scene == null || scene.getHomeId() != homeId) {
                        callback.onError("SCENE_NOT_EXIST", "no scene " + id + " in home " + homeId);
                        return;
                    }
                    sorted.add(scene);
                }
                int slot = 0;
                for (int i = 0; i < state.scenes.size(); i++) {
                    if (sorted.contains(state.scenes.get(i))) {
                        state.scenes.set(i, sorted.get(slot++));
                    }
                }
                callback.onSuccess();
            }
        });
    }

    /** Saves a new scene in the home; only the home's admin may, and a scene needs a name and an action. */
    public void createScene(final long homeId, final SceneBean scene, final ITuyaResultCallback<SceneBean> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                String refused = TuyaScene.check(state, homeId, scene);
                if (refused != null) {
                    callback.onError(refused, "scene refused: " + refused);
                    return;
                }
                scene.setId("scene-" + System.nanoTime());
                scene.setHomeId(homeId);
                state.scenes.add(scene);
                callback.onSuccess(scene);
            }
        });
    }
}
