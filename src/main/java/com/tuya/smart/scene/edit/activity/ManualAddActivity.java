/*
 * Entry point for adding a manual scene: supplies the launch intent and connects BaseSceneActivity
 * to a SceneEditPresenter in MANUAL_ADD mode.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.SceneEditPresenter;

/**
 * Add screen for a new manual scene.
 */
public class ManualAddActivity extends BaseSceneActivity {

    public static Intent getAddManualSceneIntent(Context context) {
        // The intent carries no extras, so the scene comes from the editing scene the caller set.
        return new Intent(context, ManualAddActivity.class);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "ManualAddActivity";
    }

    @Override
    protected int getType() {
        return MANUAL_ADD;
    }
}
