package com.tuya.smart.pushcenter;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.tuya.smart.fcmpush.service.MyFcmListenerService;
import com.tuya.smart.pushcenter.view.PopDialogActivity;
import com.tuya.smart.pushcenter.view.PushAlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes as Firebase delivers them to the app's messaging service: the push center posts their
 * notification once, opens the alarm screen for an alarm, and shows a pop window while the app is
 * in front.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCenterTest {

    private static void receive(String msgId, String type, String title, String link, String devId) {
        Bundle data = new Bundle();
        data.putString("msgId", msgId);
        data.putString("type", type);
        data.putString("title", title);
        data.putString("content", "Door opened");
        data.putString("link", link);
        data.putString("devId", devId);
        data.putString("gName", "Home");
        data.putString("ts", "1700000000");
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications(Application app) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void anAlarmShowsItsNotificationAndScreenWhoseLinkOpensTheTarget() {
        Application app = RuntimeEnvironment.getApplication();
        receive("m-alarm", "alarm", "Alarm", "tuyaSmart://panel?devId=dev-zdoor", "dev-zdoor");

        assertEquals("Alarm", notifications(app).get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(PushAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("Back door sensor", alarm.getStringExtra("deviceName"));

        PushAlarmActivity activity = Robolectric.buildActivity(PushAlarmActivity.class, alarm).setup().get();
        assertEquals("Alarm", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.btn_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tuya.smart.action.router", target.getAction());
        assertEquals("tuyaSmart://panel?devId=dev-zdoor", target.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMessageComingTwiceIsShownOnce() {
        Application app = RuntimeEnvironment.getApplication();
        receive("m-twice", "doorbell_press_test", "Doorbell", null, null);
        receive("m-twice", "doorbell_press_test", "Doorbell", null, null);
        assertEquals(1, notifications(app).size());
        Intent intent = shadowOf(notifications(app).get(0).contentIntent).getSavedIntent();
        assertEquals("tuyaSmart://panel", intent.getStringExtra("url"));
    }

    @Test
    public void thePopWindowShowsWhileTheAppIsInFrontAndGoes() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        receive("m-pop", null, "Welcome home", "tuyaSmart://messageCenter", null);
        Intent pop = shadowOf(app).getNextStartedActivity();
        assertEquals(PopDialogActivity.class.getName(), pop.getComponent().getClassName());

        ActivityController<PopDialogActivity> controller = Robolectric.buildActivity(PopDialogActivity.class, pop).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertEquals("Welcome home", ((TextView) window.getContentView().findViewById(R.id.tv_push_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(window.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(controller.get().isFinishing());
    }
}
