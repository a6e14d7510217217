package com.tuya.smart.scene.edit.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseService;

/**
 * Opens the scene editor: a new manual scene or automation, or the scene set as the editing scene.
 */
public abstract class SceneEditService extends BaseService {

    public abstract void gotoManulAddActivity(Activity activity, Bundle bundle, int requestCode);

    public abstract void gotoSmartAddActivity(Activity activity, Bundle bundle, int requestCode);

    public abstract void gotoManulEditActivity(Activity activity, Bundle bundle, int requestCode);

    public abstract void gotoSmartEditActivity(Activity activity, Bundle bundle, int requestCode);

    public abstract void gotoSmartEditActivity(Activity activity, Intent intent, int requestCode);
}
