package com.tuya.smart.scene.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import unnamed.BaseService;

/**
 * Supplies the scene module's indicator view, its fragment and the execute activity name, and is
 * told when the scene tab is entered or left.
 */
public abstract class SceneMainService extends BaseService {
    public abstract View getIndicatorView(Context context);

    public abstract Fragment getFragment();

    public abstract String getSceneExecuteActivity();

    public abstract void onTabEnter();

    public abstract void onTabLeave();
}
