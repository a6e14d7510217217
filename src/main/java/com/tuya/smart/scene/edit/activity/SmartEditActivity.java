/*
 * Scene editing screen that plugs a SmartEditPresenter into the shared base activity, reports type
 * 3 to that base, and returns the launch intent's optional "imageUri" extra as the scene image.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.SmartEditPresenter;

public class SmartEditActivity extends BaseSceneActivity {

    public static Intent getEditSmartActivityIntent(Context context) {
        return new Intent(context, SmartEditActivity.class);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SmartEditPresenter(this, this);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the base class runs its own destroy steps.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getImageUri(){
        // A missing "imageUri" extra gives an empty string instead of null, so callers never
        // receive null here.
        if (getIntent().getStringExtra("imageUri") == null){
            return "";
        } else {
            return getIntent().getStringExtra("imageUri");
        }
    }

    @Override
    public String getPageName() {
        return "SmartEditActivity";
    }

    @Override
    protected int getType() {
        return 3;
    }
}
