/*
 * Implements SceneService by forwarding each call to the SceneWidgetController that getInstance
 * returns for the given activity. getView creates the widget view with the inflater, container and
 * attach flag passed through unchanged, getSceneList starts loading scenes, and onDestroy tears
 * the controller down.
 */
package com.tuya.smart.scene.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.api.SceneService;

import unnamed.SceneWidgetController;

public class SceneUiWidgetServiceImpl extends SceneService {

    @Override
    public View getView(Activity activity, LayoutInflater inflater, ViewGroup container, boolean attachRoot) {
        return SceneWidgetController.getInstance(activity).createView(inflater, container, attachRoot);
    }

    @Override
    public void getSceneList(Activity activity) {
        SceneWidgetController.getInstance(activity).loadSceneList();
    }

    @Override
    public void onDestroy(Activity activity) {
        SceneWidgetController.getInstance(activity).onDestroy();
    }
}
