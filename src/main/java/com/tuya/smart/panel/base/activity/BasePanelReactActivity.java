/*
 * Hosts a React Native screen inside the app's base activity. onCreate builds a ReactDelegate from
 * the component name that the subclass supplies. After that, pause, resume, destroy, new intents,
 * activity results, permission requests and results, key-ups and back presses are all handed to
 * that delegate. Each of these overrides uses the delegate, so they rely on onCreate having run
 * first. The base activity's default handling runs only when the delegate reports that it did not
 * consume an event.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ReactDelegate;
import unnamed.ReactCacheManager;

public abstract class BasePanelReactActivity extends BaseActivity
        implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private ReactDelegate mDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before any other callback that reads mDelegate.
        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onDestroy() {
        // The delegate is torn down before the base activity's own destroy runs.
        mDelegate.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onNewIntent(Intent intent) {

        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }


    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the saved state as a restore and empties the React cache before the state is
        // saved.
        outState.putBoolean("restore", true);
        ReactCacheManager.getInstance().clearCache();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Short-circuits: the base activity sees the key only if the delegate returns false.
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }


    @Override
    public void onBackPressed() {

        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Subclasses can override this to supply a different delegate. It is called once, from
     * onCreate.
     */
    protected ReactDelegate createReactActivityDelegate() {
        return new ReactDelegate(this, getMainComponentName());
    }

    public ReactContext getReactContext() {
        // React Native's getCurrentReactContext returns null until the React instance has been
        // initialised.
        return mDelegate.getReactInstanceManager().getCurrentReactContext();
    }

    protected abstract String getMainComponentName();

    /**
     * The background of the React root view, the screen's content.
     */
    public void setReactRootViewBgColor(int color) {
        // Only the first child of the content frame is recoloured. If nothing has been added yet,
        // the call does nothing.
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setBackgroundColor(color);
        }
    }

    @Override
    public void initSystemBarColor() {

    }

}
