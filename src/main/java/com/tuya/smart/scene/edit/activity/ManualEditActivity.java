/*
 * Manual scene editor built on BaseSceneActivity in MANUAL_EDIT mode, with a SceneEditPresenter
 * and an image uri taken from the launch intent.
 */
package com.tuya.smart.scene.edit.activity;

import unnamed.SceneEditPresenter;

/**
 * Edit screen for the manual scene set as the editing scene.
 */
public class ManualEditActivity extends BaseSceneActivity {

    @Override
    protected void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    public String getImageUri() {
        String uri = getIntent().getStringExtra("imageUri");
        // A missing imageUri extra becomes an empty string, never null.
        return uri == null ? "" : uri;
    }

    @Override
    public String getPageName() {
        return "ManualEditActivity";
    }

    @Override
    protected int getType() {
        return MANUAL_EDIT;
    }
}
