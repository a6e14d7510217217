/*
 * Scene service that builds the scene view for an activity, loads the scene list for that
 * activity, and is told when the activity is destroyed.
 */
package com.tuya.smart.scene.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseService;

public abstract class SceneService extends BaseService{

    public abstract View getView(Activity activity, LayoutInflater inflater, ViewGroup container, boolean prepared);

    public abstract void getSceneList(Activity activity);

    public abstract void onDestroy(Activity activity);
}
