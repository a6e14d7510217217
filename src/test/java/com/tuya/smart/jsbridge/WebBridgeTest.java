/*
 * Opens WebViewActivity through deep links routed by WebPageTest and calls plugin methods from the
 * page side with callFromPage, collecting replies in answers. startPage fires onPageStarted and
 * idles; that is when the bridge is granted or withdrawn for the page's URL. Once it is withdrawn,
 * callFromPage returns false. The tests cover the navigator, api, popup and apm plugins, the
 * loading bar, recreation with a popup open, and the web token stored on sign-in and cleared on
 * sign-out.
 */
package com.tuya.smart.jsbridge;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.DWebView;
import com.tuya.smart.jsbridge.uikit.nestedwebview.WebViewDialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.UserManager;
import wendu.dsbridge.CompletionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls a page makes through the bridge, and the web token the sign-in event fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Bridge replies in arrival order; a reply without a value is stored as null.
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reaches the DWebView held by the activity's web fragment and starts the page on it.
     */
    private static DWebView startPage(WebViewActivity activity, String url) {
        return startPage(activity.getWebViewFragment().getWebView(), url);
    }

    /**
     * Simulating onPageStarted lets the bridge check the URL, and idling runs the posted work.
     * Returns the same view so a call can follow.
     */
    private static DWebView startPage(DWebView webView, String url) {
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        idle();
        return webView;
    }

    /**
     * Depth-first search for the first DWebView under a view, or null. The tests use it to find
     * the popup's WebView inside the dialog window.
     */
    private static DWebView findWebView(View view) {
        if (view instanceof DWebView) {
            return (DWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DWebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The replies line up with the calls in order: a successful ResponseData for setTitle, then
     * the upgrade api's JSON, then an API_NOT_FOUND error.
     */
    @Test
    public void trustedPageSetsTheTitleCallsTheCloudOpensAPopupAndCloses() throws Exception {
        String url = "https://localhost/web/index.html";
        WebViewActivity activity = WebPageTest.open(WebPageTest.routed("tuyaSmart://tuyaweb?url=" + Uri.encode(url)));
        DWebView webView = startPage(activity, url);

        assertTrue(webView.callFromPage("plugin.navigator.setTitle", new JSONObject("{\"title\":\"Settings\"}"), handler));
        idle();
        assertTrue(((ResponseData) answers.get(0)).isSuccess());
        assertEquals("Settings", ((TextView) activity.findViewById(com.tuyasmart.stencil.R.id.toolbar_title)).getText().toString());

        // Both api calls are made before idling; their replies land at indexes 1 and 2.
        webView.callFromPage("plugin.api.request", new JSONObject("{\"a\":\"tuya.m.app.version.upgrade\"}"), handler);
        webView.callFromPage("plugin.api.request", new JSONObject("{\"a\":\"no.such.api\"}"), handler);
        idle();
        assertEquals("3.2.0", com.alibaba.fastjson.JSON.parseObject((String) answers.get(1)).getString("version"));
        assertEquals("API_NOT_FOUND", com.alibaba.fastjson.JSON.parseObject((String) answers.get(2)).getString("errorCode"));

        // The popup is a dialog fragment found by the tag the page gave; its own WebView loads the
        // popup URL.
        webView.callFromPage("plugin.popup.show", new JSONObject("{\"url\":\"https://localhost/web/popup.html\",\"tag\":\"tip\"}"), handler);
        idle();
        WebViewDialogFragment popup = (WebViewDialogFragment) activity.getFragmentManager().findFragmentByTag("tip");
        DWebView popupView = findWebView(popup.getDialog().getWindow().getDecorView());
        assertEquals("https://localhost/web/popup.html", shadowOf(popupView).getLastLoadedUrl());
        startPage(popupView, "https://localhost/web/popup.html");
        // Once the popup page has started, it has the bridge too and can open a further popup.
        assertTrue(popupView.callFromPage("plugin.popup.show", new JSONObject("{\"url\":\"https://localhost/web/next.html\"}"), handler));
        webView.callFromPage("plugin.navigator.close", new JSONObject(), handler);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apmComponentTracksPageEventsAndRefusesBadArguments() throws Exception {
        String url = "https://localhost/web/index.html";
        DWebView webView = startPage(WebPageTest.open(WebPageTest.routed("tuyaSmart://tuyaweb?url=" + Uri.encode(url))), url);
        // Read without idling, so both replies are already there: the event succeeds, and this
        // beginTrack argument gets RESPONSE_ARGS_INVALID.
        webView.callFromPage("plugin.apm.event", new JSONObject("{\"event\":\"page_open\",\"attributes\":{\"from\":\"web\"}}"), handler);
        webView.callFromPage("plugin.apm.beginTrack", new JSONObject("{\"event\":\"pay\"}"), handler);
        assertTrue(((ResponseData) answers.get(0)).isSuccess());
        assertEquals(ErrorResponseData.RESPONSE_ARGS_INVALID, ((ErrorResponseData) answers.get(1)).getErrorCode());
    }

    @Test
    public void pagesOutsideTheWhiteListOrWithoutHttpsGetNoBridge() {
        // An off-list host and plain http on a listed host both leave the page without a bridge.
        for (String url : new String[]{"https://other.example/index.html", "http://localhost/web/index.html"}) {
            WebViewActivity activity = WebPageTest.open(WebPageTest.routed("tuyaSmart://tuyaweb?url=" + Uri.encode(url)));
            assertFalse(startPage(activity, url).callFromPage("plugin.navigator.close", new JSONObject(), handler));
        }
    }

    @Test
    public void leavingATrustedPageForAnUntrustedHostTakesTheBridgeAway() throws Exception {
        String url = "https://localhost/web/index.html";
        DWebView webView = startPage(WebPageTest.open(WebPageTest.routed("tuyaSmart://tuyaweb?url=" + Uri.encode(url))), url);
        // The bridge is judged at each page start, so moving from a listed page to an off-list one
        // withdraws it.
        startPage(webView, "https://other.example/index.html");
        assertFalse(webView.callFromPage("plugin.navigator.close", new JSONObject(), handler));
    }

    @Test
    public void loadingBarHidesWhenThePageFinishes() {
        String url = "https://localhost/web/index.html";
        DWebView webView = startPage(WebPageTest.open(WebPageTest.routed("tuyaSmart://tuyaweb?url=" + Uri.encode(url))), url);
        // The loading bar is taken as the third child of the WebView's parent. It shows while
        // loading and is gone once onPageFinished has run and the looper idled.
        View loading = ((ViewGroup) webView.getParent()).getChildAt(2);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        idle();
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void popupLeftOpenIsDroppedWhenTheScreenIsRecreated() throws Exception {
        String url = "https://localhost/web/index.html";
        // A controller is kept instead of calling WebPageTest.open, because recreate is called on
        // it.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                WebPageTest.routed("tuyaSmart://tuyaweb?url=" + Uri.encode(url))).setup();
        idle();
        startPage(controller.get(), url).callFromPage("plugin.popup.show", new JSONObject("{\"url\":\"https://localhost/web/popup.html\",\"tag\":\"tip\"}"), handler);
        idle();
        controller.recreate();
        idle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag("tip"));
    }

    /**
     * onLogin stores the token as web- followed by the user's sid once the looper idles; sid abc,
     * for example, gives web-abc.
     */
    @Test
    public void signingInStoresTheWebTokenAndSigningOutClearsIt() {
        AbsLoginEventService loginEvents = (AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
        loginEvents.onLogin();
        idle();
        assertEquals("web-" + TuyaHomeSdk.getUserInstance().getUser().getSid(), UserManager.getToken());

        // Logging out clears the token at once, without idling.
        loginEvents.onLogout(RuntimeEnvironment.getApplication());
        assertNull(UserManager.getToken());
    }
}
