package com.tuya.smart.scene.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import unnamed.BaseService;

/**
 * The TV home's scene row: its fragment and the scene data behind it.
 */
public abstract class SceneTVDataService extends BaseService {

    public abstract Fragment getSceneFragment();

    public abstract void sceneDataRefresh();

    public abstract void sceneDataDestroy();

    public abstract void sceneDataInit(Activity activity, Fragment fragment);
}
