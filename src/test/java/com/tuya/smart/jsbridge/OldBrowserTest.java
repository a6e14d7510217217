/*
 * Covers BaseBrowserActivity and OldBaseHyBridBrowserActivity, each opened on a white-listed URL
 * passed as the Uri extra. Each test idles the main looper so the load takes place, then drives
 * the WebViewClient by hand. onPageStarted settles whether the bridge stays for that page. Calls
 * from the page then go through callFromPage to nav and token handlers, whose replies collect in
 * answers. Request interception is checked with the minimal GET request built by request().
 */
package com.tuya.smart.jsbridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserManager;
import wendu.dsbridge.CompletionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two older web screens: white-listed pages only, and their "nav" objects.
 */
@RunWith(RobolectricTestRunner.class)
public class OldBrowserTest {
    /**
     * A page on the white list, opened by every test here.
     */
    private static final String URL = "https://localhost/help";
    /**
     * Bridge replies in arrival order. A reply without a value is stored as null, so indexes still
     * count replies.
     */
    private final List<Object> answers = new ArrayList<>();
    private final CompletionHandler<Object> handler = new CompletionHandler<Object>() {
        @Override
        public void complete(Object retValue) {
            answers.add(retValue);
        }

        @Override
        public void complete() {
            answers.add(null);
        }
    };

    /**
     * Runs the tasks posted to the main looper; page loads and bridge replies are delivered there.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page loads only after idling, with an Accept-Language header. Off-list URLs are
     * overridden and same-host ones are not.
     */
    @Test
    public void browserLoadsOnceTheWhiteListIsKnownAndRelaysApiCalls() {
        BaseBrowserActivity activity = Robolectric.buildActivity(BaseBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseBrowserActivity.class).putExtra("Uri", URL)).setup().get();
        idle();
        TuyaWebview webView = activity.mTuyaWebview;
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("Accept-Language"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://localhost/next"));
        // The bridge answers only after a white-listed page has started, so the start is simulated
        // before any call.
        client.onPageStarted(webView, URL, null);
        // Replies arrive out of call order: the second call, which has no a key, gets Api is empty
        // at index 0. The upgrade api's JSON with version 3.2.0 comes at index 1.
        webView.callFromPage("nav.apiRequest", "{\"a\":\"tuya.m.app.version.upgrade\"}", handler);
        webView.callFromPage("nav.apiRequest", "{\"v\":\"1.0\"}", handler);
        idle();
        assertEquals("Api is empty", answers.get(0));
        assertEquals("3.2.0", JSON.parseObject((String) answers.get(1)).getString("version"));
    }

    /**
     * Interception returns a response for an off-list script and null for a listed one; null lets
     * the WebView load it itself.
     */
    @Test
    public void browserBlocksRequestsOutsideTheWhiteListAndDropsTheBridgeForSuchPages() {
        BaseBrowserActivity activity = Robolectric.buildActivity(BaseBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseBrowserActivity.class).putExtra("Uri", URL)).setup().get();
        idle();
        TuyaWebview webView = activity.mTuyaWebview;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertNotNull(client.shouldInterceptRequest(webView, request("https://other.example/track.js")));
        assertNull(client.shouldInterceptRequest(webView, request("https://localhost/app.js")));
        client.onPageStarted(webView, URL, null);
        // Starting an off-list page after a listed one drops the bridge, so callFromPage then
        // returns false.
        client.onPageStarted(webView, "https://other.example/", null);
        assertFalse(webView.callFromPage("nav.apiRequest", "{\"v\":\"1.0\"}", handler));
    }

    @Test
    public void hybridBrowserBlocksRequestsOutsideTheWhiteList() {
        OldBaseHyBridBrowserActivity activity = Robolectric.buildActivity(OldBaseHyBridBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OldBaseHyBridBrowserActivity.class).putExtra("Uri", URL)).setup().get();
        idle();
        WebViewClient client = shadowOf(activity.mTuyaWebView).getWebViewClient();
        assertNotNull(client.shouldInterceptRequest(activity.mTuyaWebView, request("https://other.example/track.js")));
        assertNull(client.shouldInterceptRequest(activity.mTuyaWebView, request("https://localhost/app.js")));
    }

    /**
     * Builds a GET request for shouldInterceptRequest that is not main-frame, not a redirect, has
     * no gesture and sends no headers; only the URL varies.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    /**
     * A truncated JSON argument is answered with the text params is error.
     */
    @Test
    public void malformedApiCallIsAnsweredWithAnError() {
        BaseBrowserActivity activity = Robolectric.buildActivity(BaseBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseBrowserActivity.class).putExtra("Uri", URL)).setup().get();
        idle();
        TuyaWebview webView = activity.mTuyaWebview;
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        webView.callFromPage("nav.apiRequest", "{\"a\":", handler);
        idle();
        assertEquals("params is error", answers.get(0));
    }

    /**
     * A token saved before opening is sent as a request header on the load. The token.getToken
     * call answers with that same token.
     */
    @Test
    public void hybridBrowserLoadsWithTheWebTokenAndTakesPageActions() {
        UserManager.saveToken("web-token");
        OldBaseHyBridBrowserActivity activity = Robolectric.buildActivity(OldBaseHyBridBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OldBaseHyBridBrowserActivity.class).putExtra("Uri", URL)).setup().get();
        idle();
        TuyaWebview webView = activity.mTuyaWebView;
        assertEquals("web-token", shadowOf(webView).getLastAdditionalHttpHeaders().get("tuya-token"));

        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        webView.callFromPage("nav.setTitle", "{\"title\":\"Help\"}", handler);
        webView.callFromPage("token.getToken", null, handler);
        idle();
        assertEquals("Help", ((TextView) activity.findViewById(com.tuyasmart.stencil.R.id.toolbar_title)).getText().toString());
        // The last answer is read because setTitle may also have added a reply before it.
        assertEquals("web-token", answers.get(answers.size() - 1));
    }
}
