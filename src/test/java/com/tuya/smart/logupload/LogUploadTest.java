/*
 * Drives the log upload under Robolectric and reads the result back from the cloud. Each test
 * first writes log lines or reports a crash. It then sends the upload, either through the
 * upload_log_action event or from a web page's bridge call. settle drains the log's executor and
 * the main looper so the upload can finish. The test then inspects the stored logIndexes and
 * logObjects. uploadedLogs decodes every stored object's Base64 content into one string, so a
 * check can search across all the uploaded files at once. Three of the four tests build a plain
 * activity as the event's host; the page test starts WebViewActivity from the route instead.
 */
package com.tuya.smart.logupload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.loguploader.init.DotDog;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.CloudApi;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.dsbridge.DWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's log as its start step opens it: the upload dialog of the "upload_log_action" route
 * sends the log files and the feedback to the cloud, and a crash reaches the log.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    /**
     * Runs what the log's thread has pending, then the main looper (the cloud's answers), three
     * times over: the upload on the log's thread ends in answers on the main looper.
     */
    private static void settle() throws Exception {
        // A fixed three rounds, because a round's looper callbacks can queue more work on the
        // log's thread that only the next round runs; the cloud's last answer must land before the
        // test reads the store.
        for (int i = 0; i < 3; i++) {
            // A no-op marker task: get() blocks until the log's thread has run it, so work queued
            // there before it has been taken up.
            FutureTask<Void> pending = new FutureTask<>(() -> null);
            DotDog.execute(pending);
            pending.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends the upload event with the given action and a fixed feedback text, then waits with
     * settle. It returns the decoded text of every stored log object after the Success toast has
     * been checked.
     */
    private static String upload(Activity activity, String action) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("content", "the light does not answer");
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(activity, "upload_log_action").setExtras(bundle));
        settle();
        // Fails here, with a clear cause, if the upload never reported success, rather than later
        // on a content check.
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        return uploadedLogs();
    }

    /**
     * Decodes each stored object's content with the platform charset and joins the results. An
     * empty store yields an empty string, so any contains check then fails.
     */
    private static String uploadedLogs() {
        StringBuilder logs = new StringBuilder();
        for (Object o : CloudApi.stored(CloudState.get(), "logObjects")) {
            logs.append(new String(Base64.decode(((JSONObject) o).getString("content"), Base64.DEFAULT)));
        }
        return logs.toString();
    }

    @Test
    public void theUploadDialogSendsTheLogsAndTheFeedback() throws Exception {
        // The application is obtained first so it exists before the activity is built and before
        // L.w writes.
        RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written before the dialog opens, so the line must already be in a log file by the time
        // the upload runs.
        L.w("LightPanel", "no answer from dev-light");
        Bundle bundle = new Bundle();
        bundle.putString("action", "showLogUploadDialog");
        bundle.putString("content", "the light does not answer");
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(activity, "upload_log_action").setExtras(bundle));
        // With showLogUploadDialog the dispatch opens a dialog; the upload is started only by its
        // positive button below.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message is also the assertion's text, so a failure shows what the dialog said.
        assertTrue(message, message.contains("User Account: anna@example.com"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        JSONArray indexes = CloudApi.stored(CloudState.get(), "logIndexes");
        // One upload gives one index, which carries the user id and the feedback. Its storageInfos
        // count must equal the number of stored log objects.
        assertEquals(1, indexes.size());
        JSONObject index = indexes.getJSONObject(0);
        assertEquals("u-anna", index.getString("uid"));
        assertEquals("the light does not answer", index.getJSONObject("extra").getJSONObject("feedback").getString("content"));
        assertEquals(CloudApi.stored(CloudState.get(), "logObjects").size(), index.getJSONArray("storageInfos").size());
        assertTrue(uploadedLogs().contains("[log][Warn][LightPanel] no answer from dev-light"));
    }

    @Test
    public void aCrashOfTheMainProcessIsLogged() throws Exception {
        RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Calls the default handler directly with the current thread, as an uncaught exception
        // would; the handler has to return for the test to go on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        String logs = upload(activity, "doLogUpload");
        assertTrue(logs, logs.contains("[crash] java.lang.IllegalStateException: boom"));
        // The stack trace is logged with the crash, so this test method's frame appears in the
        // text.
        assertTrue(logs, logs.contains("LogUploadTest.aCrashOfTheMainProcessIsLogged"));
    }

    @Test
    public void signingOutClosesTheUsersLog() throws Exception {
        RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        L.w("Account", "line of the signed-in user");
        Bundle logout = new Bundle();
        // A global_user_event with login false is the sign-out the log reacts to.
        logout.putBoolean("login", false);
        AnalyticsDispatcher.sendEvent("global_user_event", logout);
        L.w("Account", "line after signing out");
        String logs = upload(activity, "doLogUpload");
        assertTrue(logs, logs.contains("line after signing out"));
        // Lines written before sign-out are absent from this upload, and the index's uid is empty.
        assertFalse(logs, logs.contains("line of the signed-in user"));
        assertEquals("", CloudApi.stored(CloudState.get(), "logIndexes").getJSONObject(0).getString("uid"));
    }

    @Test
    public void aTrustedPageUploadsTheLogsWithItsFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        L.w("LightPanel", "no answer from dev-light");
        String url = "https://localhost/web/feedback.html";
        // The page URL goes in as the encoded url parameter of the tuyaweb route. The activity it
        // starts is then built by hand from the recorded intent.
        AnalyticsDispatcher.openUrl(app, "tuyaSmart://tuyaweb?url=" + Uri.encode(url));
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        DWebView webView = page.getWebViewFragment().getWebView();
        // Robolectric loads no pages, so onPageStarted is called directly with the URL for the
        // client to see as the page being opened.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The call returns true once plugin.log.upload handled it; the page sends an empty
        // contact.
        assertTrue(webView.callFromPage("plugin.log.upload", new org.json.JSONObject("{\"content\":\"light offline\",\"contact\":\"\"}"), null));
        settle();
        JSONObject feedback = CloudApi.stored(CloudState.get(), "logIndexes").getJSONObject(0).getJSONObject("extra").getJSONObject("feedback");
        assertEquals("light offline", feedback.getString("content"));
        // The stored feedback carries the account's email in place of the page's empty contact.
        assertEquals("anna@example.com", feedback.getString("contact"));
        assertTrue(uploadedLogs().contains("[log][Warn][LightPanel] no answer from dev-light"));
    }
}
