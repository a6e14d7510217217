/*
 * Hosts a ShellPage in the fl_main container of the root layout and forwards the activity's
 * lifecycle callbacks and new intents to it. onCreate sets the layout, then init builds the page
 * with animation turned off, and only after that runs AppShellInitializer. Each forwarded callback
 * checks mShellPage for null, since init is protected and an override may leave it unset. A back
 * press goes first to the page's current fragment when that fragment implements BackPressObserver,
 * and the activity's default handling runs only if the fragment declines it.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.base.BaseFrameworkActivity;
import com.tuya.smart.api.tab.BackPressObserver;
import com.tuya.smart.appshell.R;

import unnamed.AppShellInitializer;
import unnamed.ShellPage;

public class AppShellActivity extends BaseFrameworkActivity {

    private static final String TAG = "AppShellActivity";

    protected ShellPage mShellPage;

    @Override
    public void onCreate(Bundle save_data) {
        super.onCreate(save_data);
        // init refers to the fl_main container in this layout, so the content view is set before
        // init.
        setContentView(R.layout.appshell_activity_root);
        init();
        AppShellInitializer.initialize();
    }

    public ShellPage getShellPage() {
        return mShellPage;
    }

    protected void init() {
        mShellPage = ShellPage.create(this, R.id.fl_main);
        mShellPage.setAnimationEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShellPage != null) {
            mShellPage.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mShellPage != null) {
            mShellPage.onStop();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShellPage != null) {
            mShellPage.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShellPage != null) {
            mShellPage.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mShellPage != null) {
            mShellPage.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShellPage != null) {
            mShellPage.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // 当前Fragment已处理返回事件时直接返回
        if (mShellPage != null
                && mShellPage.getCurrentFragment() instanceof BackPressObserver
                && ((BackPressObserver) mShellPage.getCurrentFragment()).onBackPressed()) {
            return;
        }
        // Reached when there is no page, when the current fragment is not a BackPressObserver, or
        // when its onBackPressed returned false.
        super.onBackPressed();
    }
}
