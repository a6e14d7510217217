package com.tuya.smart.scene.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.edit.api.SceneEditService;

import unnamed.ActivityNavigator;
import unnamed.SceneDataCache;

/**
 * Add screens start from a fresh scene; edit screens open the scene set as the editing scene.
 */
public class SceneEditServiceImpl extends SceneEditService {

    @Override
    public void gotoManulAddActivity(Activity activity, Bundle bundle, int requestCode) {
        SceneDataCache.getInstance().setEditingScene(new SmartSceneBean());
        open(activity, ManualAddActivity.getAddManualSceneIntent(activity), bundle, requestCode);
    }

    @Override
    public void gotoSmartAddActivity(Activity activity, Bundle bundle, int requestCode) {
        SceneDataCache.getInstance().setEditingScene(new SmartSceneBean());
        open(activity, SmartAddActivity.getAddSmartActivityIntent(activity), bundle, requestCode);
    }

    @Override
    public void gotoManulEditActivity(Activity activity, Bundle bundle, int requestCode) {
        open(activity, new Intent(activity, ManualEditActivity.class), bundle, requestCode);
    }

    @Override
    public void gotoSmartEditActivity(Activity activity, Bundle bundle, int requestCode) {
        open(activity, SmartEditActivity.getEditSmartActivityIntent(activity), bundle, requestCode);
    }

    @Override
    public void gotoSmartEditActivity(Activity activity, Intent intent, int requestCode) {
        intent.setClass(activity, SmartEditActivity.class);
        ActivityNavigator.startActivityForResult(activity, intent, requestCode, 0, false);
    }

    private void open(Activity activity, Intent intent, Bundle bundle, int requestCode) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ActivityNavigator.startActivityForResult(activity, intent, requestCode, 0, false);
    }
}
