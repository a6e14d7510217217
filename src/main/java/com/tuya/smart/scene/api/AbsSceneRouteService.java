package com.tuya.smart.scene.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

import unnamed.BaseService;

/**
 * The React Native scene editor's side: whether it opened the native page, its tasks, and the
 * answer sent back to it.
 */
public abstract class AbsSceneRouteService extends BaseService {

    public abstract boolean isRNEnter();

    public abstract List<SceneTask> getCacheSceneTaskList();

    public abstract void callbackSuccess(String type, String data);
}
