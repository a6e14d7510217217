/*
 * Follows a doorbell ring to the screen the user sees, through the push center service, the call
 * service TuyaCameraService and the scheme router. With an activity shown, a doorbell push opens
 * DoorBellCallingActivity. Otherwise it starts the call service, whose foreground notification
 * carries a full-screen intent with the same url. Other tests cover the thirty-second window after
 * a second ring, the MQTT ring after a sign-in event with its repeat dropped, and a direct-call
 * push while the doorbell panel sits in the background.
 */
package com.tuya.smart.camera.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.camera.api.bean.CameraPushDataBean;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.whitepanel.activity.TYCameraPanelActivity;
import com.tuya.smart.framework.router.SchemeRouterActivity;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.ServiceManager;

import static com.tuya.smart.camera.CameraTestUtils.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doorbell rings: the push specs "doorbell" and "ac_doorbell" (direct call) of the push center, and
 * the camera MQTT ring the camera module hears once the user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellTest {
    private static final String DEV = "dev-ipc";

    /**
     * Builds a fresh bean on each call, so a test can change type or timestamp on its own copy;
     * devId in the extra map is what reappears in the urls and intents checked.
     */
    private static PushBean doorbellPush() {
        PushBean push = new PushBean();
        push.setMessageType("doorbell");
        push.setMsgId("msg-ring-1");
        push.setTitle("Doorbell");
        push.setContent("Someone is at the door");
        Map<String, Object> extra = new HashMap<>();
        extra.put("devId", DEV);
        push.setExtra(extra);
        return push;
    }

    @Test
    public void doorbellPushWhileShownRoutesToTheCallingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Brings a plain activity to the resumed state; the background test below skips this step
        // and gets the call service instead.
        Robolectric.buildActivity(Activity.class).setup();
        PushCenterService center = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        center.parsePushBean(doorbellPush());
        idle();
        // the camera module took route camera_door_bell: each camera route ends any ringing call
        // service
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(TuyaCameraService.class.getName(), stopped.getComponent().getClassName());
        // The calling screen must be the next started activity, carrying the device id from the
        // push extra.
        Intent calling = shadowOf(app).getNextStartedActivity();
        assertEquals(DoorBellCallingActivity.class.getName(), calling.getComponent().getClassName());
        assertEquals(DEV, calling.getStringExtra("devId"));
    }

    @Test
    public void doorbellPushInTheBackgroundRingsThroughTheCallService() {
        Application app = RuntimeEnvironment.getApplication();
        PushCenterService center = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        center.parsePushBean(doorbellPush());
        idle();
        // With no activity shown, the ring arrives as a started service instead of a started
        // activity.
        Intent call = shadowOf(app).getNextStartedService();
        assertNotNull(call);
        // startsWith lets any text follow the devId parameter.
        assertTrue(call.getStringExtra("url").startsWith("tuyaSmart://camera_door_bell?devId=" + DEV));

        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        TuyaCameraService service = Robolectric.buildService(TuyaCameraService.class, call).create().startCommand(0, 1).get();
        Notification ringing = shadowOf(service).getLastForegroundNotification();
        assertNotNull(ringing.fullScreenIntent);
        // getSavedIntent reads the intent wrapped in the pending intent, which must carry the same
        // url as the service's start.
        Intent answer = shadowOf(ringing.fullScreenIntent).getSavedIntent();
        assertEquals(call.getStringExtra("url"), answer.getStringExtra("url"));
    }

    @Test
    public void aSecondRingKeepsTheCallShownItsFullThirtySeconds() {
        Application app = RuntimeEnvironment.getApplication();
        PushCenterService center = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        center.parsePushBean(doorbellPush());
        idle();
        Intent call = shadowOf(app).getNextStartedService();
        ServiceController<TuyaCameraService> ringing = Robolectric.buildService(TuyaCameraService.class, call).create().startCommand(0, 1);
        // Timeline: first ring at 0 s, second start at 20 s, check at 35 s, check at 50 s.
        // Stopping 30 s after the first ring would fail the 35 s check; the stop must come 30 s
        // after the second.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        ringing.startCommand(0, 2);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertFalse(shadowOf(ringing.get()).isStoppedBySelf());
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(shadowOf(ringing.get()).isStoppedBySelf());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void mqttRingAfterSignInIsNotifiedWhileTheAppIsAway() {
        // no camera screen is open (earlier tests of this JVM may have left theirs)
        ActivityUtils.finishCamera();
        Bundle login = new Bundle();
        login.putBoolean("login", true);
        // Signing in is sent as a global user event with login true; the ring listener counted
        // below is expected only after this.
        AnalyticsDispatcher.sendEvent("global_user_event", login);
        idle();
        CameraPushDataBean ring = new CameraPushDataBean();
        ring.setDevId(DEV);
        ring.setEdata("ring-42");
        ring.setEtype("doorbell");
        // The bean takes seconds, so milliseconds are divided by 1000 and narrowed to int.
        ring.setTimestamp((int) (System.currentTimeMillis() / 1000));
        List<ITuyaGetBeanCallback> listeners = CloudState.get().listeners(ITuyaHomeCamera.CAMERA_PUSH, ITuyaGetBeanCallback.class);
        // Exactly one listener must be registered for camera pushes; a second registration would
        // fail this count.
        assertEquals(1, listeners.size());
        listeners.get(0).onResult(ring);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("tuyaSmart://panel?devId=" + DEV, open.getStringExtra("url"));

        // the same ring again is dropped
        listeners.get(0).onResult(ring);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void directCallPushWhileACameraScreenIsAwayRingsIntoTheCallingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        // route doorbell_camera_panel opens the doorbell panel; then the app goes to the background
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(app, "doorbell_camera_panel").withParams(params));
        idle();
        Intent panelIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(TYCameraPanelActivity.class.getName(), panelIntent.getComponent().getClassName());
        ActivityController<TYCameraPanelActivity> panel = Robolectric.buildActivity(TYCameraPanelActivity.class, panelIntent).setup();
        // Pausing and stopping puts the panel in the background without destroying it; it is
        // destroyed at the end.
        panel.pause().stop();
        // Clearing keeps the panel's own start from being read as the calling screen later.
        shadowOf(app).clearNextStartedActivities();

        PushBean push = doorbellPush();
        push.setMessageType("ac_doorbell");
        // Given in seconds, it appears in the url as doorbell_start_time=1700000000000, the same
        // value in milliseconds.
        push.setTimestamp("1700000000");
        PushCenterService center = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        center.parsePushBean(push);
        idle();
        Intent call = shadowOf(app).getNextStartedService();
        assertEquals("tuyaSmart://camera_action_doorbell?extra_camera_uuid=" + DEV + "&doorbell_start_time=1700000000000",
                call.getStringExtra("url"));
        TuyaCameraService service = Robolectric.buildService(TuyaCameraService.class, call).create().startCommand(0, 1).get();
        Intent answer = shadowOf(shadowOf(service).getLastForegroundNotification().fullScreenIntent).getSavedIntent();
        // The router activity is built from the full-screen intent, as when the ringing
        // notification is opened.
        Robolectric.buildActivity(SchemeRouterActivity.class, answer).setup();
        idle();
        Intent calling = shadowOf(app).getNextStartedActivity();
        assertEquals(DoorBellCallingActivity.class.getName(), calling.getComponent().getClassName());
        assertEquals(DEV, calling.getStringExtra("devId"));
        panel.destroy();
    }
}
