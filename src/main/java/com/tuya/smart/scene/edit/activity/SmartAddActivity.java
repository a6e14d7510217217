/*
 * Launch screen for adding an automation: getAddSmartActivityIntent builds its start intent,
 * initPresenter gives it a SmartEditPresenter that takes this screen as both arguments, and
 * getType returns SMART_ADD.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.SmartEditPresenter;

/**
 * Add screen for a new automation.
 */
public class SmartAddActivity extends BaseSceneActivity {

    public static Intent getAddSmartActivityIntent(Context context) {
        return new Intent(context, SmartAddActivity.class);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SmartEditPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "SmartAddActivity";
    }

    @Override
    protected int getType() {
        return SMART_ADD;
    }
}
