package unnamed;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.tuya.smart.jsbridge.view.TuyaWebview;

/**
 * One WebView made ahead of time (WebService) for the next web page to take.
 */
public class WebViewCache {
    private static final WebViewCache INSTANCE = new WebViewCache();
    private TuyaWebview mWebView;

    public static WebViewCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(TuyaWebview webView) {
        mWebView = webView;
    }

    /**
     * The waiting WebView moved onto the page's context, or null when none waits.
     */
    public synchronized TuyaWebview take(Context context) {
        TuyaWebview webView = mWebView;
        mWebView = null;
        if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        }
        return webView;
    }
}
