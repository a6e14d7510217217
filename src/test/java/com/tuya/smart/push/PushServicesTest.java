/*
 * Fetches the push services from the service registry and checks their effects through Android
 * shadows. Those effects are statistics written to the encrypted log store, a notification
 * permission dialog shown once, and push tokens registered with the cloud. The token test plays
 * Google Play services' side. It installs a Play services package, answers token request
 * broadcasts through their messengers, and idles the main looper until the cloud's token list
 * holds the expected token. It also binds the manifest's messaging service, so a sync command
 * leads to a new token.
 */
package com.tuya.smart.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.FirebaseApp;
import com.tuya.smart.android.network.CloudApi;
import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.fcmpush.service.MyFcmListenerService;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.push.api.NotificationPermissionService;
import com.tuya.smart.push.api.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import unnamed.LogQuery;
import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push services of the module table as their callers fetch them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    /**
     * The stored statistics entries by their tag (read after the store's pending writes).
     */
    private static Map<String, JSONObject> storedEntries() throws Exception {
        // Runs the query on the store's own executor and waits for it, so writes queued ahead of
        // it there have run first.
        return EncryptedDb.EXECUTOR.submit(new Callable<Map<String, JSONObject>>() {
            @Override
            public Map<String, JSONObject> call() {
                Map<String, JSONObject> entries = new HashMap<>();
                for (LogBean bean : LogQuery.query(0, -1)) {
                    JSONObject entry = JSON.parseObject(bean.getLog());
                    // An entry whose tag was seen before replaces the earlier one.
                    entries.put(entry.getString("eventTag"), entry);
                }
                return entries;
            }
        }).get();
    }

    @Test
    public void pushStartReportsGoogleSupportAndErrorsReachTheStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start has started push.
        PushService push = (PushService) ServiceManager.getInstance().getService(PushService.class.getName());
        // Reports an error whose message the statistics entry must carry.
        push.reportError(app, new IllegalStateException("no gateway"));

        Map<String, JSONObject> entries = storedEntries();
        JSONObject support = entries.get("6d3c97da98767c06b65d501df9cc47d0");
        assertNotNull(support);
        // Any value other than -2 passes.
        assertTrue(support.getJSONObject("attributes").getIntValue("sptfcm") != -2);
        JSONObject error = entries.get("caught_exception");
        assertEquals("Error", error.getString("event"));
        assertTrue(error.getJSONObject("attributes").getString("message").contains("no gateway"));
    }

    @Test
    public void turnedOffNotificationsAreAskedForOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Turning notifications off is what makes the service ask.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationPermissionService service = (NotificationPermissionService) ServiceManager.getInstance()
                .getService(NotificationPermissionService.class.getName());
        service.permissionCheck(home);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the app's notification settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());

        // Clears the recorded dialog so that a second dialog would be seen. None appears, so the
        // service asks only once.
        ShadowAlertDialog.reset();
        service.permissionCheck(home);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Google Play services as the phone holds it: the package allowed to send push.
     */
    private static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        // Google Play services' well-known package name, with the SEND permission marked as
        // granted.
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 11000000;
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /**
     * Answers the app's token requests (its broadcasts to Google Play services) as they do: through
     * each request's messenger, with the token for the request's id; until the cloud has that token.
     */
    private static JSONArray issueToken(String token, Set<String> answered) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONArray tokens = CloudApi.stored(CloudState.get(), "pushTokens");
        // Stops once the cloud holds the token, or after 200 rounds of 20 ms, about 4 seconds. A
        // token that never arrives therefore fails the caller's assertion instead of hanging.
        for (int i = 0; i < 200 && !tokens.toJSONString().contains(token); i++) {
            for (Intent request : shadowOf(app).getBroadcastIntents()) {
                // answered.add returns false for a kid seen before, so each request is answered
                // once, even across calls that share the set.
                if ("com.google.iid.TOKEN_REQUEST".equals(request.getAction()) && answered.add(request.getStringExtra("kid"))) {
                    Message reply = Message.obtain();
                    // The reply is the registration intent, with the request's kid put in front of
                    // the token.
                    reply.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                            .putExtra("registration_id", request.getStringExtra("kid") + token);
                    ((Messenger) request.getParcelableExtra("google.messenger")).send(reply);
                }
            }
            // Sleeping gives background threads time to post their work before the main looper is
            // idled to run it.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tokens;
    }

    @Test
    public void aTokenThatFirebaseRefreshesIsRegisteredWithTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPlayServices();
        // Firebase keeps its app from an earlier test of this process: start push anew on a new one.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        ((PushService) ServiceManager.getInstance().getService(PushService.class.getName())).initPush();
        Set<String> answered = new HashSet<>();
        // Registers the first token, so the refresh below has one to replace. The shared set keeps
        // those old requests from being answered again with the second token.
        issueToken("fcm-token-1", answered);
        // Firebase hands a new token to the messaging service of the manifest, which Android binds for it.
        IBinder binder = Robolectric.buildService(MyFcmListenerService.class).create().get().onBind(new Intent("com.google.firebase.MESSAGING_EVENT"));
        // Robolectric binds services only to binders registered by hand, so the messaging
        // service's binder is registered for its component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyFcmListenerService.class), binder);
        // Google Play services tell Firebase to sync its token.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "google.com/iid").putExtra("CMD", "SYNC"));
        // The sync leads to new token requests, which are answered with the second token.
        JSONArray tokens = issueToken("fcm-token-2", answered);
        // The newest entry is the refreshed token, registered under provider gcm.
        assertEquals("fcm-token-2", tokens.getJSONObject(tokens.size() - 1).getString("token"));
        assertEquals("gcm", tokens.getJSONObject(tokens.size() - 1).getString("provider"));
    }
}
