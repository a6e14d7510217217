/*
 * Exposes methods to page JavaScript through @JavascriptInterface and forwards each one to the
 * browser activity. These calls arrive on a WebView background thread, so the two title-bar
 * setters post to the UI thread while the others call the activity directly. apiRequest passes the
 * dsbridge CompletionHandler on, so the activity can answer the page asynchronously.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.BaseBrowserActivity;

import wendu.dsbridge.CompletionHandler;

/**
 * The "nav" object pages of the old web screen call: title bar and closing, and cloud calls.
 */
public class NavJsBridge {
    private final BaseBrowserActivity mActivity;

    public NavJsBridge(BaseBrowserActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void setTopTitle(final Object params) {
        // Posting keeps the activity's view changes on the UI thread, and params is captured as
        // final for the runnable.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.setTopTitle(params);
            }
        });
    }

    @JavascriptInterface
    public void topBarBgColor(final Object params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.topBarBgColor(params);
            }
        });
    }

    @JavascriptInterface
    public void hideTopBar(Object params) {
        mActivity.hideTopBar();
    }

    @JavascriptInterface
    public void showTopBar(Object params) {
        mActivity.showTopBar();
    }

    @JavascriptInterface
    public void startFinish(Object params) {
        mActivity.startFinish();
    }

    @JavascriptInterface
    public void apiRequest(Object params, CompletionHandler<String> handler) {
        // The handler is the page's return channel, so the activity answers through it instead of
        // through a return value.
        mActivity.apiRequest(params, handler);
    }
}
