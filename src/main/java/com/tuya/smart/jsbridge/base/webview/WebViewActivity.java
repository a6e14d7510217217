/*
 * Hosts a single web view fragment in a container layout and builds that fragment's arguments from
 * the launching Intent. onCreate records a static start time, which TYWebViewClient reads for its
 * timing logs. It registers with the SDK event bus, and it reuses a fragment already present in
 * the container instead of adding a second one. Back presses are passed to the fragment. A
 * page-close event whose tag matches the fragment's page tag finishes the activity, and the bus
 * registration is undone in onDestroy.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.event.WebPageCloseEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import androidx.fragment.app.FragmentTransaction;
import unnamed.WebViewFragment;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";

    private WebViewFragment mWebViewFragment;
    /**
     * Static, so it is shared by all instances, and each onCreate overwrites it.
     */
    public static long start_act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start_act = System.currentTimeMillis();
        TuyaSdk.getEventBus().register(this);
        setContentView(R.layout.web_conatainer_ly);
        FragmentManager fm = getSupportFragmentManager();
        mWebViewFragment = (WebViewFragment) fm.findFragmentById(R.id.web_container);
        // After recreation the fragment manager already holds the fragment, so returning early
        // keeps it with its original arguments and avoids adding a duplicate.
        if (mWebViewFragment != null) {
            return;
        }
        mWebViewFragment = new WebViewFragment();

        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // The Intent's data URI wins over the "Uri" extra; if both are absent, null is stored.
        String uri = intent.getData() != null ? intent.getData().toString() :
                intent.getStringExtra("Uri");
        bundle.putString("Uri", uri);
        bundle.putBoolean("Login", intent.getBooleanExtra("Login", true));
        // A non-empty "_ty_navTitle" takes precedence over "Title".
        bundle.putString("Title", TextUtils.isEmpty(intent.getStringExtra("_ty_navTitle")) ? intent.getStringExtra("Title") : intent.getStringExtra("_ty_navTitle"));
        bundle.putBoolean("enableResetTitle", intent.getBooleanExtra("enableResetTitle", true));
        bundle.putBoolean("enableRightMenu", intent.getBooleanExtra("enableRightMenu", true));
        bundle.putBoolean("Toolbar", intent.getBooleanExtra("Toolbar", true));
        bundle.putBoolean("enableLeftArea", intent.getBooleanExtra("enableLeftArea", true));
        bundle.putBoolean("enablePageLoading", intent.getBooleanExtra("enablePageLoading", true));
        bundle.putString("transition_type", intent.getStringExtra("transition_type"));
        // -1 is passed on when the Intent carries no left menu id.
        bundle.putInt("leftMenuId", intent.getIntExtra("leftMenuId", -1));
        mWebViewFragment.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.web_container, mWebViewFragment);
        ft.commit();
    }


    public WebViewFragment getWebViewFragment() {
        return mWebViewFragment;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return getIntent().getBooleanExtra("Login", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!this.isFinishing() && keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment's return value decides whether the back key is consumed; while
            // finishing, the key falls through to the default handling.
            return mWebViewFragment.handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Called through the SDK event bus registered in onCreate.
     */
    public void onEvent(WebPageCloseEventModel eventModel) {
        // The event's page tag is compared with equals, so it must not be null once the event and
        // fragment are present.
        if (eventModel == null || mWebViewFragment == null || (!eventModel.getPageTag().equals(mWebViewFragment.getPageTag()))) {
            return;
        }
        finish();
    }
}
