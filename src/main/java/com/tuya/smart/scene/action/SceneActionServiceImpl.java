/*
 * Opens the home screen on its scene tab through the scheme service, then finishes the calling
 * activity when asked.
 */
package com.tuya.smart.scene.action;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.scene.action.api.AbsSceneActionService;

import unnamed.ServiceManager;

/**
 * The home's scene page is the home screen with its scene tab.
 */
public class SceneActionServiceImpl extends AbsSceneActionService {

    @Override
    public void gotoHouseSceneActivity(Activity activity, boolean finishCaller) {
        Bundle bundle = new Bundle();
        bundle.putString("tab", "scene");
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(activity, "tuyaSmart://home", bundle, 0);
        // The caller is finished only after the navigation has been requested from it.
        if (finishCaller) {
            activity.finish();
        }
    }
}
