/*
 * Drives the doorbell call screen through the camera_door_bell route and checks its three exits:
 * answering, timing out and hanging up. ring() opens the screen with a device id and a message id.
 * It returns only after the door camera's monitor has a frame and the device reports clarity 4, so
 * every test starts from a live call that has settled. The controller field is shared between
 * ring() and the @After hook. Tests that check notifications or started activities idle the main
 * looper first, so delayed work has already run.
 */
package com.tuya.smart.ipc.camera;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route camera_door_bell: the ringing call screen shows the door camera in HD, answers into the
 * device's panel, or closes with a missed-call notification.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCallingTest {
    private static final String DEV = "dev-doorbell";

    /**
     * Subscriber for the SDK event bus that records the device id of every
     * DevControlPanelEventModel it is given. The answering test polls the list from a waitFor
     * lambda after the click.
     */
    public static class PanelEvents {
        final List<String> devIds = new ArrayList<>();

        public void onEvent(DevControlPanelEventModel event) {
            devIds.add(event.getDevId());
        }
    }

    private ActivityController<DoorBellCallingActivity> controller;

    /**
     * The guard is needed because hangingUpClosesTheCallAndOpensNothing destroys the activity
     * itself, so the hook skips lifecycle calls that have already run.
     */
    @After
    public void hangUp() {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private DoorBellCallingActivity ring() throws Exception {
        Bundle params = new Bundle();
        params.putString("devId", DEV);
        params.putString("msgid", "ring-1");
        // setup() takes the activity through create, start and resume before the test waits for
        // frames.
        controller = CameraTestUtils.<DoorBellCallingActivity>route("camera_door_bell", params).setup();
        DoorBellCallingActivity call = controller.get();
        // The Monitor is looked up once here; the lambda below reads its frame again on each
        // check.
        final Monitor monitor = call.getWindow().getDecorView().findViewById(R.id.camera_tv_monitor);
        waitFor("door camera frames", () -> monitor.getFrame() != null);
        // 4 is the clarity the waitFor label calls HD; the call screen has to reach it without any
        // click.
        waitFor("HD", () -> StandInCameraDevice.get(DEV).getClarity() == 4);
        return call;
    }

    @Test
    public void answeringOpensTheDevicePanel() throws Exception {
        DoorBellCallingActivity call = ring();
        PanelEvents events = new PanelEvents();
        // Registered after ring(), so only events that follow the answer click are collected.
        TuyaSmartSdk.getEventBus().register(events);
        call.getWindow().getDecorView().findViewById(R.id.img_speaker_active).performClick();
        // Runs 100 ms of main-looper time so the work posted by the click runs before the panel
        // event is awaited.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor("panel asked for", () -> events.devIds.contains(DEV));
        assertTrue(call.isFinishing());
    }

    @Test
    public void unansweredCallClosesWithANotification() throws Exception {
        DoorBellCallingActivity call = ring();
        // Advances the main looper 25 seconds with no interaction; by then the screen must be
        // finishing and exactly one notification must be shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(call.isFinishing());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's contentIntent is a PendingIntent; its shadow returns the wrapped
        // Intent, whose "url" extra must point at this device's panel.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("tuyaSmart://panel?devId=" + DEV, open.getStringExtra("url"));
    }

    @Test
    public void hangingUpClosesTheCallAndOpensNothing() throws Exception {
        DoorBellCallingActivity call = ring();
        call.getWindow().getDecorView().findViewById(R.id.img_speaker_cancel).performClick();
        assertTrue(call.isFinishing());
        // The activity is destroyed before the 25 seconds pass, so the window in which an
        // unanswered call posts its notification elapses after the screen is gone; neither a
        // notification nor a started activity may follow.
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertNull(shadowOf(call).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
