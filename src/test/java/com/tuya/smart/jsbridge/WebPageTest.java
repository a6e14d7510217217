/*
 * Drives the app's URL router and the web-view activity it starts, and checks that a routed URL
 * reaches the page's web view, that the title parameter reaches the toolbar, and how the back key
 * moves through page history. `routed()` hands a URL to the dispatcher and returns the intent it
 * started. `open()` builds that intent into a resumed activity. Both idle the main looper, so work
 * they posted has run before any assertion reads the views.
 */
package com.tuya.smart.jsbridge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AnalyticsDispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages as the app's router opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * A data: URL, so the page loads with no network access. The tests pass it percent-encoded in
     * the url query parameter, and expect to get the decoded text back from the web view.
     */
    private static final String PAGE = "data:text/html,<title>Help</title>hi";

    static WebViewActivity open(Intent intent) {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // `setup()` takes the activity through create, start and resume. Idling afterwards lets
        // any load the web fragment posted run before the test reads the last loaded URL.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent routed(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // Idling before reading the shadow lets a start that the dispatcher posted to the main
        // looper happen first; without it the next started activity could still be null.
        AnalyticsDispatcher.openUrl(app, url);
        shadowOf(Looper.getMainLooper()).idle();
        // `getNextStartedActivity()` removes the intent it returns, so each call yields a
        // different one, and null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tuyawebRouteOpensThePageWithItsTitle() {
        // `Uri.encode` escapes the colon, comma, angle brackets and slash in `PAGE`, so the router
        // reads the whole page as the single url value, next to `Title=Help`.
        Intent intent = routed("tuyaSmart://tuyaweb?Title=Help&url=" + Uri.encode(PAGE));
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity activity = open(intent);
        TuyaWebview webView = activity.getWebViewFragment().getWebView();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", ((TextView) activity.findViewById(com.tuyasmart.stencil.R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void fileUrlOpensThroughTheH5Service() {
        Intent intent = routed("file:///android_asset/faq.html");
        WebViewActivity activity = open(intent);
        assertEquals("file:///android_asset/faq.html", shadowOf(activity.getWebViewFragment().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void backStepsBackInThePageThenCloses() {
        WebViewActivity activity = open(routed("tuyaSmart://tuyaweb?url=" + Uri.encode(PAGE)));
        TuyaWebview webView = activity.getWebViewFragment().getWebView();
        ShadowWebView page = shadowOf(webView);
        // Two history entries make the first back press able to go back in the page; the shadow's
        // `goBack` drops one entry, leaving nothing to go back to on the second press.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory("data:text/html,second");
        // The first press is consumed by going back one page, counted once, and leaves the
        // activity open; the second, with no history left, finishes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageTakesTheWebViewTheServiceMadeAhead() {
        // The service is created before routing, so the page is opened after it. The assertions
        // expect the web view to sit on a `MutableContextWrapper` whose base context has been
        // switched to the activity, and still to load the routed page.
        Robolectric.buildService(WebService.class).create();
        WebViewActivity activity = open(routed("tuyaSmart://tuyaweb?url=" + Uri.encode(PAGE)));
        Context context = activity.getWebViewFragment().getWebView().getContext();
        assertSame(activity, ((MutableContextWrapper) context).getBaseContext());
        assertEquals(PAGE, shadowOf(activity.getWebViewFragment().getWebView()).getLastLoadedUrl());
    }
}
