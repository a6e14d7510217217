package com.tuya.smart.scene.base.manager;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Answers of the scene cache: the home's scene list, or one scene's detail.
 */
public final class SceneCacheDataManager {

    private SceneCacheDataManager() {
    }

    public interface SceneDataRequestListener {
        void onSuccess(List<SmartSceneBean> scenes, List<SmartSceneBean> recommendScenes);

        void onFailure(String errorCode, String errorMsg);
    }

    public interface SceneDataDetailRequestListener {
        void onSuccess(SmartSceneBean sceneBean);

        void onFailure(String errorCode, String errorMsg);
    }
}
