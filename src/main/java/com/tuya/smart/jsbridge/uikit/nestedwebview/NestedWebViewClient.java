/*
 * On each page start, removes three named JavaScript interfaces from the WebView. Then, for a
 * DWebView, it either binds a new PopupPlugin under "plugin.popup" or removes that name, depending
 * on the debug flag, the host check and the URL scheme. Each PopupPlugin gets the WrappedContext
 * given to the constructor.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.dsbridge.DWebView;

import unnamed.WrappedContext;
import unnamed.PopupPlugin;
import unnamed.DebugConfig;
import unnamed.HostPermissionChecker;
import unnamed.WhiteListStore;

public class NestedWebViewClient extends WebViewClient {

    private WrappedContext mContextWrap;

    public NestedWebViewClient(WrappedContext contextWrap) {
        mContextWrap = contextWrap;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        try {
            // Any exception from these removals is swallowed, so the popup decision below still
            // runs.
            view.removeJavascriptInterface("searchBoxJavaBridge_");
            view.removeJavascriptInterface("accessibility");
            view.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            //Sorry, I can do nothing but to try catch it.
        }


        // The Pair's second element is cast to Boolean below, so checkHost must put a non-null
        // Boolean there; host itself is null for a URL without a host part.
        Pair urlChecked = HostPermissionChecker.checkHost(WhiteListStore.getConfig(), host);

        // the popup bridge is only exposed in debug builds or to trusted hosts over https
        if ((DebugConfig.isDebug || ((Boolean) urlChecked.second && "https".equals(uri.getScheme())))
                && view instanceof DWebView) {
            ((DWebView) view).addJavascriptObject(new PopupPlugin(mContextWrap), "plugin.popup");
        } else if (view instanceof DWebView) {
            ((DWebView) view).removeJavascriptObject("plugin.popup");
        }
    }
}
