// Stand-in for the device cloud SDK's API of one scene: change, delete, run, and turn an automation on or off.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Changes, deletion, runs and switching on or off all act on the in-memory scene list, not on
 * Tuya's cloud, so nothing outlives the process unless the cloud data is saved elsewhere.
 */
public class TuyaSmartScene {
    private final String mSceneId;

    TuyaSmartScene(String sceneId) {
        mSceneId = sceneId;
    }

    /** The scene, when it exists and the user is the admin of its home; else null and the callback hears why. */
    private JSONObject owned(IResultCallback callback) {
        JSONObject scene = TuyaSceneManager.find(mSceneId);
        HomeBean home = scene == null ? null : CloudState.get().home(scene.getLongValue("homeId"));
        if (scene == null || home == null) {
            callback.onError("SCENE_NOT_EXIST", "no scene " + mSceneId);
            return null;
        }
        if (!home.isAdmin()) {
            callback.onError("PERMISSION_DENIED", "only the home's admin can change its scenes");
            return null;
        }
        return scene;
    }

    public void modifyScene(final SceneBean bean, final ITuyaResultCallback<SceneBean> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                JSONObject scene = owned(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        callback.onError(code, error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                if (scene == null) {
                    return;
                }
                String error = TuyaSceneManager.invalid(bean);
                if (error != null) {
                    callback.onError(error, error);
                    return;
                }
                TuyaSceneManager.write(scene, bean);
                callback.onSuccess(TuyaSceneManager.toBean(scene));
            }
        });
    }

    public void deleteScene(final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                JSONObject scene = owned(callback);
                if (scene != null) {
                    CloudState.get().data.getJSONArray("scenes").remove(scene);
                    callback.onSuccess();
                }
            }
        });
    }

    /** Runs the scene's actions: devices get their data points, other scenes run or switch. */
    public void executeScene(final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                JSONObject scene = TuyaSceneManager.find(mSceneId);
                if (scene == null) {
                    callback.onError("SCENE_NOT_EXIST", "no scene " + mSceneId);
                    return;
                }
                TuyaSceneManager.run(scene);
                callback.onSuccess();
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
                JSONObject scene = owned(callback);
                if (scene != null) {
                    scene.put("enabled", enabled);
                    callback.onSuccess();
                }
            }
        });
    }
}
