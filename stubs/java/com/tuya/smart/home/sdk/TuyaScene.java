// Stand-in for the device cloud SDK's API of one scene: change, delete, run.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaScene {
    private final String mSceneId;

    TuyaScene(String sceneId) {
        mSceneId = sceneId;
    }

    static String check(CloudState state, long homeId, SceneBean scene) {
        HomeBean home = state.home(homeId);
        if (home == null) {
            return "HOME_NOT_EXIST";
        }
        if (!home.isAdmin()) {
            return "PERMISSION_DENIED";
        }
        if (scene.getName() == null || scene.getName().trim().isEmpty() || scene.getActions() == null || scene.getActions().isEmpty()) {
            return "SCENE_INCOMPLETE";
        }
        return null;
    }

    static SceneBean find(CloudState state, String id) {
        for (SceneBean scene : state.scenes) {
            if (scene.getId().equals(id)) {
                return scene;
            }
        }
        return null;
    }

    public void modifyScene(final SceneBean changed, final ITuyaResultCallback<SceneBean> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                SceneBean scene = find(state, mSceneId);
                String refused = scene == null ? "SCENE_NOT_EXIST" : check(state, scene.getHomeId(), changed);
                if (refused != null) {
                    callback.onError(refused, "scene refused: " + refused);
                    return;
                }
                changed.setId(mSceneId);
                changed.setHomeId(scene.getHomeId());
                state.scenes.set(state.scenes.indexOf(scene), changed);
                callback.onSuccess(changed);
            }
        });
    }

    public void deleteScene(final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                SceneBean scene = find(state, mSceneId);
                HomeBean home = scene == null ? null : state.home(scene.getHomeId());
                if (scene == null) {
                    callback.onError("SCENE_NOT_EXIST", "no scene " + mSceneId);
                } else if (home == null || !home.isAdmin()) {
                    callback.onError("PERMISSION_DENIED", "only the home's admin can delete scenes");
                } else {
                    state.scenes.remove(scene);
                    callback.onSuccess();
                }
            }
        });
    }

    public void enableScene(IResultCallback callback) {
        setEnabled(true, callback);
    }

    public void disableScene(IResultCallback callback) {
        setEnabled(false, callback);
    }

    private void setEnabled(final boolean enabled, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                SceneBean scene = find(CloudState.get(), mSceneId);
                if (scene == null) {
                    callback.onError("SCENE_NOT_EXIST", "no scene " + mSceneId);
                } else {
                    scene.setEnabled(enabled);
                    callback.onSuccess();
                }
            }
        });
    }

    /** Runs the scene's device actions; it fails when none of its devices takes its data points. */
    public void executeScene(final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudState.get();
                SceneBean scene = find(state, mSceneId);
                if (scene == null) {
                    callback.onError("SCENE_NOT_EXIST", "no scene " + mSceneId);
                    return;
                }
                int done = 0;
                for (SceneTask task : scene.getActions()) {
                    if ("dpIssue".equals(task.getActionExecutor())
                            && state.publishDps(task.getEntityId(), JSON.toJSONString(task.getExecutorProperty())) == null) {
                        done++;
                    }
                }
                if (done == 0) {
                    callback.onError("SCENE_DEVICES_UNREACHABLE", "no device of the scene answered");
                } else {
                    callback.onSuccess();
                }
            }
        });
    }
}
