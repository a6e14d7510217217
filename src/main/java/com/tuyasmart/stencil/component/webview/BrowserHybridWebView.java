package com.tuyasmart.stencil.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the app's browser pages, with JavaScript and DOM storage on.
 */
public class BrowserHybridWebView extends WebView {

    public BrowserHybridWebView(Context context) {
        this(context, null);
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(false);
    }
}
