/*
 * Delivers push messages the way the host does and checks what the push center does with each one.
 * The helper receive sends the receive broadcast and waits on the main looper until a
 * messaging-service start is queued. It then runs that service by hand and waits again until a
 * notification or an activity start appears. Each test then reads the notification manager, the
 * started-activity queue, the latest popup window or the latest dialog. Which of these is checked
 * depends on the message type and on whether a screen is in front.
 */
package com.tuya.smart.pushcenter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.fcmpush.service.MyFcmListenerService;
import com.tuya.smart.pushcenter.view.PopDialogActivity;
import com.tuya.smart.pushcenter.view.PushAlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes as the host delivers them to the receiver of the manifest: the push center posts their
 * notification once, opens the alarm screen for an alarm, shows a pop window while the app is in
 * front, and the overlay reminder while no screen is.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCenterTest {

    /**
     * Shared by every test in the class and raised before each send, so each broadcast carries a
     * new google.message_id even when its msgId repeats, as in the duplicate test.
     */
    private static int delivery;

    /**
     * Delivers a message as the host does: the c2dm broadcast to the receiver of the manifest, then
     * the messaging service that it starts.
     */
    private static void receive(String msgId, String type, String title, String link, String devId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every extra is set even when its value is null; link and devId are null in the tests
        // that give no device or target.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("google.message_id", "0:" + (++delivery))
                .putExtra("from", "100000000001")
                .putExtra("msgId", msgId).putExtra("type", type).putExtra("title", title)
                .putExtra("content", "Door opened").putExtra("link", link).putExtra("devId", devId)
                .putExtra("gName", "Home").putExtra("ts", "1700000000");
        // Counted before the send, so the wait at the end can tell that this delivery added a
        // notification rather than an earlier one.
        int before = notifications(app).size();
        app.sendBroadcast(message);
        // The receiver starts the messaging service from its own thread (the app's start has also
        // asked Google Play services, which is not here, for a token).
        Intent started = null;
        // Up to 100 rounds of about 20 ms: idling runs work posted to the main looper, and each
        // getNextStartedService takes one queued start off the queue, so starts with other actions
        // are passed over until the messaging event appears.
        for (int i = 0; i < 100 && (started == null || !"com.google.firebase.MESSAGING_EVENT".equals(started.getAction())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(20);
            }
        }
        // The test environment only records service starts, so the service is created and started
        // by hand with the intent that asked for it, using flags 0 and start id 1.
        Robolectric.buildService(MyFcmListenerService.class, started).create().startCommand(0, 1);
        // Waits up to 100 more rounds until a notification is added or an activity start is
        // queued. The peek leaves that start in the queue for the test to take. Running out of
        // rounds is not an error here, so a slow delivery fails later, on the test's own
        // assertion.
        for (int i = 0; i < 100 && notifications(app).size() == before && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<Notification> notifications(Application app) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void anAlarmShowsItsNotificationAndScreenWhoseLinkOpensTheTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        receive("m-alarm", "alarm", "Alarm", "tuyaSmart://panel?devId=dev-zdoor", "dev-zdoor");

        assertEquals("Alarm", notifications(app).get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(PushAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        // The message carries only the device id, so the device name checked here does not come
        // from the message itself.
        assertEquals("Back door sensor", alarm.getStringExtra("deviceName"));

        // setup takes the screen through create, start and resume with the queued intent, so its
        // views already show the message.
        PushAlarmActivity activity = Robolectric.buildActivity(PushAlarmActivity.class, alarm).setup().get();
        assertEquals("Alarm", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.btn_jump).performClick();
        // The click's posted work runs before the router start is taken from the queue; the alarm
        // screen finishes as well.
        shadowOf(Looper.getMainLooper()).idle();
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tuya.smart.action.router", target.getAction());
        assertEquals("tuyaSmart://panel?devId=dev-zdoor", target.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMessageComingTwiceIsShownOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        receive("m-twice", "doorbell_press_test", "Doorbell", null, null);
        receive("m-twice", "doorbell_press_test", "Doorbell", null, null);
        // Both deliveries share msgId "m-twice" but have different google.message_id values, so
        // the second one is dropped even though its transport id is new.
        assertEquals(1, notifications(app).size());
        // The message has no link, yet the notification's pending intent still carries the panel
        // route as its url.
        Intent intent = shadowOf(notifications(app).get(0).contentIntent).getSavedIntent();
        assertEquals("tuyaSmart://panel", intent.getStringExtra("url"));
    }

    @Test
    public void thePopWindowShowsWhileTheAppIsInFrontAndGoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A resumed plain activity puts the app in front, so this message goes to the pop window
        // and not to the reminder.
        Robolectric.buildActivity(Activity.class).setup();
        receive("m-pop", null, "Welcome home", "tuyaSmart://messageCenter", null);
        Intent pop = shadowOf(app).getNextStartedActivity();
        assertEquals(PopDialogActivity.class.getName(), pop.getComponent().getClassName());

        ActivityController<PopDialogActivity> controller = Robolectric.buildActivity(PopDialogActivity.class, pop).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertEquals("Welcome home", ((TextView) window.getContentView().findViewById(R.id.tv_push_title)).getText().toString());
        // Moving the clock 2.1 s hides the window, and the pop activity is finishing only after
        // one more second, so the hide and the finish happen at different times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(window.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withNoScreenOpenTheOverlayReminderOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay drawing is allowed and no activity is built in this test, so the delivery ends
        // in the reminder dialog.
        ShadowSettings.setCanDrawOverlays(true);
        receive("m-remind", null, "Window open", "tuyaSmart://messageCenter", null);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        // A tap on the dialog body starts the link's route and dismisses the dialog.
        reminder.findViewById(R.id.ll_dialog).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("tuyaSmart://messageCenter", open.getStringExtra("url"));
        assertFalse(reminder.isShowing());
    }
}
