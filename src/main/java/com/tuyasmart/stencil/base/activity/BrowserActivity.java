package com.tuyasmart.stencil.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;

/**
 * A page showing the web address of its "Uri" extra under a title bar ("Title" extra, then the
 * page's own title).
 */
public abstract class BrowserActivity extends BaseActivity {
    protected BrowserHybridWebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stencil_activity_browser);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String title = getIntent().getStringExtra("Title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        mWebView = (BrowserHybridWebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                onTitleChanged(title);
            }
        });
        checkAction();
        String uri = getIntent().getStringExtra("Uri");
        if (!TextUtils.isEmpty(uri)) {
            mWebView.loadUrl(uri);
        }
    }

    /**
     * Lets a subclass check the page's address before it loads.
     *
     * @return whether the subclass took special action for it
     */
    public boolean checkAction() {
        return false;
    }

    /**
     * The page's own title; shown when the screen was opened without one.
     */
    public void onTitleChanged(String title) {
        if (TextUtils.isEmpty(getIntent().getStringExtra("Title"))) {
            setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
