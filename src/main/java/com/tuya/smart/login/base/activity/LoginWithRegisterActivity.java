/*
 * Shows a template-driven guide page from MistReactPageActivity that needs no login, and on
 * creation may show a pending app-update prompt. onCreate reads a shown flag and a cached update
 * record from PanelCacheUtil. If the record parses to a non-null UpdateDOWrapper and the flag is
 * unset, it calls UpdateConfirm and then sets the flag, so later creations skip the prompt while
 * the flag stays set.
 */
package com.tuya.smart.login.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateConfirm;

import unnamed.PanelCacheUtil;
import unnamed.StatusBarUtils;
import unnamed.TemplateManager;

public class LoginWithRegisterActivity extends MistReactPageActivity {
    private final int ANDROID_API19 = Build.VERSION_CODES.KITKAT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Immersive-sticky and hide-navigation are ORed onto the flags already on the decor view,
        // so earlier flags are kept; this runs before super.onCreate.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        // Any exception while reading or parsing the cache is caught and printed, so a bad cached
        // record cannot stop the page from opening.
        try {
            boolean showed = PanelCacheUtil.getBoolean("UPDATE_DIALOG_SHOWED");
            UpdateDOWrapper wrapper = JSON.parseObject(PanelCacheUtil.getString("updateDOWrapper"), new TypeReference<UpdateDOWrapper>(){});
            // The flag is written only after the prompt call returns, so an exception inside
            // updateConfirm leaves it unset.
            if (wrapper != null && !showed){
                UpdateConfirm.updateConfirm(wrapper,this);
                PanelCacheUtil.putBoolean("UPDATE_DIALOG_SHOWED",true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public boolean needScroll() {
        return false;
    }

    @Override
    public String getPageTemplateName() {
        // The template is the guide entry of TemplateManager's current config; this call sits
        // outside any try block.
        return TemplateManager.getInstance().getConfig().getGuide().getName();
    }

    @Override
    public void initSystemBarColor() {
        // The light status bar is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= ANDROID_API19) {
            StatusBarUtils.setLightStatusBar(this, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
