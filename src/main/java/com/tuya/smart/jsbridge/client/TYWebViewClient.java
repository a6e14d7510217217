/*
 * Web view client that, through the component context, drives the loading indicator, navigator
 * title, error page and JavaScript bridge exposure as pages load. onPageStarted shows the loader
 * and resets navigator state. It also exposes the registered JS components only to whitelisted
 * hosts over https, or in debug mode, and removes them otherwise. Load errors and SSL errors mark
 * the load as failed and set flag 0, which makes TYChromeClient skip the next title.
 * onPageFinished hides the loader, sets the title, updates the URL component and shows the error
 * page after a failure. Component calls are posted through the context rather than run inline.
 */
package com.tuya.smart.jsbridge.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Pair;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import java.util.Map;

import unnamed.BaseJSComponent;
import unnamed.ComponentContext2;
import unnamed.DebugConfig;
import unnamed.HostPermissionChecker;
import unnamed.WhiteListStore;

public class TYWebViewClient extends WebViewClient {

    private ComponentContext2 mContext;
    //标记加载开始与结束时间
    private long startTime;
    //用来判断加载失败需要隐藏，收到监听后会变成true
    private boolean isLoadFail;
    //判断是否在加载中，开始加载为true，结束加载false
    private boolean isPageLoading;

    public TYWebViewClient(ComponentContext2 context) {
        this.mContext = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        isPageLoading = true;
        // Logs progress and seconds since the activity started; for example 2500 ms divided by
        // 1000 logs 2.5.
        L.e("load start time",view.getProgress()+" "+(double) (System.currentTimeMillis() - WebViewActivity.start_act)/1000L);
        startTime = System.currentTimeMillis();

        if (mContext != null) {
            // Posted work runs later, not inline. It shows the loader, clears flag 1, resets the
            // navigator's right button to an empty URL, and starts the title for this page.
            mContext.post(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().callComponent(R.id.pageloading_component,
                        R.id.pageloading_display_action,
                        true);
                    mContext.getWebViewState().getFlags().clear(1);
                    mContext.getComponentManager().callComponent(R.id.navigator_component,
                            R.id.navigator_set_righturl_clickurl_action,
                            new Object[]{"",null});
                    mContext.getComponentManager().callComponent(R.id.navigator_component,
                            R.id.navigator_start_title_page_action,url);

                }
            });
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // These interface names are removed on every page start, before the host check decides
            // which components are added back.
            mContext.getWebViewState().removeJavascriptInterface("searchBoxJavaBridge_");
            mContext.getWebViewState().removeJavascriptInterface("accessibility");
            mContext.getWebViewState().removeJavascriptInterface("accessibilityTraversal");
            // checkHost returns two booleans; both must be true and the scheme exactly "https".
            // For example, an http URL on a whitelisted host gets no components unless debug mode
            // is on.
            Pair<Boolean, Boolean> p = HostPermissionChecker.checkHost(WhiteListStore.getConfig(),
                    host);
            // only trusted https hosts (or debug mode) get the JS components
            if (DebugConfig.isDebug || (p.first && p.second && "https"
                    .equals(uri.getScheme()))) {
                // Each registered component is attached as a JavaScript interface.
                for (Map.Entry<String, BaseJSComponent> map : mContext.getComponentRegistry()
                        .getComponents().entrySet()) {
                    mContext.getWebViewState().addJavascriptInterface( map.getValue());
                }
            } else {
                // Components are detached by their registry key, so every registered name is
                // removed from the page.
                for (String name : mContext.getComponentRegistry().getComponents().keySet()) {
                    mContext.getWebViewState().getWebView().removeJavascriptObject(name);
                }
            }
        }
    }


    @Override
    public void onPageFinished(final WebView view, final String url) {

        L.e("finish time",String.valueOf((double) (System.currentTimeMillis() - WebViewActivity.start_act)/1000L)+" "+view.getProgress()+" "+(double) (System.currentTimeMillis() - startTime)/1000L);
        // Snapshot taken now, because isPageLoading is set false below before the posted runnable
        // runs.
        final boolean pageLoading = isPageLoading;
        if (mContext != null) {
            mContext.post(new Runnable() {
                @Override
                public void run() {
                    //只有失败时，才将动态title置为空
                    String title = isLoadFail ? "" : view.getTitle();
                    /**
                     * 需要判断结束，如果加载标记位true才设置，不然快速加载完成，开始方法和完成方法都异步走，先结束后出现loading
                     */
                    if (pageLoading) {
                        mContext.getComponentManager().callComponent(R.id.pageloading_component,
                                R.id.pageloading_display_action, false);
                    }
                    mContext.getComponentManager().callComponent(R.id.navigator_component,
                            R.id.navigator_rest_title_by_page_action,
                            title);
                    mContext.getComponentManager().callComponent(R.id.url_component, R.id.url_update_old_url_action, url);
                    mContext.getComponentManager().callComponent(R.id.error_page_component, R.id.error_page_hide_action, null);
                    // Flag 2 asks for history to be cleared once this page finishes; it is
                    // consumed so that only one load clears history.
                    if (mContext.getWebViewState().getFlags().get(2)) {
                        view.clearHistory();
                        mContext.getWebViewState().getFlags().clear(2);
                    }
                    // The error page is shown after the hide call above, so a failed load ends
                    // with it visible.
                    if (isLoadFail) {
                        mContext.getComponentManager().callComponent(R.id.error_page_component,
                                R.id.error_page_show_action, url);
                    }
                    // The close icon's visibility follows whether the web view can currently be
                    // closed.
                    mContext.getComponentManager().callComponent(R.id.navigator_component,
                            R.id.navigator_close_icon_display_action,
                            mContext.getWebViewState().canCloseWebView());
                    mContext.getComponentManager().callComponent(R.id.fire_event_component,
                        R.id.fire_event_ready_action, url);

                    // Reset inside the runnable, so an error recorded before the runnable runs
                    // still counts for this page, and the next load starts clear.
                    isLoadFail = false;
                }
            });
        }
        /**
         * 加载页面完成，将标记为为false
         */
        isPageLoading = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String
            failingUrl) {
        showError();
    }

    private void showError() {
        if (mContext != null) {
            // Setting flag 0 makes TYChromeClient skip the next received title, so the failed
            // page's title is not shown.
            mContext.getWebViewState().getFlags().set(0);
            isLoadFail = true;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default implementation cancels the request, so the page does not load; the failure
        // is then recorded like any other error.
        super.onReceivedSslError(view, handler, error);
        showError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mContext != null) {
            // The URL component's Boolean decides whether to override; true stops WebView from
            // loading the URL itself. Without a context, WebView loads it normally.
            return (boolean) mContext.getComponentManager().callComponent(R.id.url_component,
                                                                          R.id.url_is_override_url_action,
                                                                          url);
        }
        return false;
    }
}
