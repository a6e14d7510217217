/*
 * Deprecated WebView screen that, after the base activity is created, sends every URL its fragment
 * intercepts to the overridable routeExecute hook.
 */
package com.tuya.smart.jsbridge;

import android.os.Bundle;

import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

@Deprecated
public class BaseHyBridBrowserActivity extends WebViewActivity {

    public BaseHyBridBrowserActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWebViewFragment().setUrlInterceptor(new URLInterceptor() {
            @Override
            public boolean interceptUrl(String url) {
                return routeExecute(url);
            }
        });
    }

    /**
     * Default hook returns false for every URL; subclasses override it to route URLs themselves.
     */
    protected boolean routeExecute(String url) {
        return false;
    }
}
