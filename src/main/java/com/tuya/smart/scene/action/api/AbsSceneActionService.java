/*
 * Service contract for opening the home's scene page, optionally finishing the caller.
 */
package com.tuya.smart.scene.action.api;

import android.app.Activity;

import unnamed.BaseService;

/**
 * Opens the home's scene page.
 */
public abstract class AbsSceneActionService extends BaseService {

    public abstract void gotoHouseSceneActivity(Activity activity, boolean finishCaller);
}
