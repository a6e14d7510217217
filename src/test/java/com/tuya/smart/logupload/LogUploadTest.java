package com.tuya.smart.logupload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.CloudApi;
import com.tuya.smart.home.sdk.CloudState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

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

    private static void awaitOnMain(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static String upload(Activity activity, String action) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("content", "the light does not answer");
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(activity, "upload_log_action").setExtras(bundle));
        awaitOnMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Success".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        return uploadedLogs();
    }

    private static String uploadedLogs() {
        StringBuilder logs = new StringBuilder();
        for (Object o : CloudApi.stored(CloudState.get(), "logObjects")) {
            logs.append(new String(Base64.decode(((JSONObject) o).getString("content"), Base64.DEFAULT)));
        }
        return logs.toString();
    }

    @Test
    public void theUploadDialogSendsTheLogsAndTheFeedback() throws Exception {
        RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        L.w("LightPanel", "no answer from dev-light");
        Bundle bundle = new Bundle();
        bundle.putString("action", "showLogUploadDialog");
        bundle.putString("content", "the light does not answer");
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(activity, "upload_log_action").setExtras(bundle));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("User Account: anna@example.com"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitOnMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Success".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        JSONArray indexes = CloudApi.stored(CloudState.get(), "logIndexes");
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
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        String logs = upload(activity, "doLogUpload");
        assertTrue(logs, logs.contains("[crash] java.lang.IllegalStateException: boom"));
        assertTrue(logs, logs.contains("LogUploadTest.aCrashOfTheMainProcessIsLogged"));
    }

    @Test
    public void signingOutClosesTheUsersLog() throws Exception {
        RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        L.w("Account", "line of the signed-in user");
        Bundle logout = new Bundle();
        logout.putBoolean("login", false);
        AnalyticsDispatcher.sendEvent("global_user_event", logout);
        L.w("Account", "line after signing out");
        String logs = upload(activity, "doLogUpload");
        assertTrue(logs, logs.contains("line after signing out"));
        assertFalse(logs, logs.contains("line of the signed-in user"));
        assertEquals("", CloudApi.stored(CloudState.get(), "logIndexes").getJSONObject(0).getString("uid"));
    }
}
