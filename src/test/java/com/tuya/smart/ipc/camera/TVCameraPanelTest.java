/*
 * Covers the TV live panel reached in two ways: by answering a doorbell call, and directly through
 * tv_camera_panel. Both tests wait for the panel's Monitor to get a frame, open the clarity menu
 * with a MENU key-down event and read the popup from the application shadow. One test picks SD and
 * waits for the device's clarity to change; the other sends BACK and expects the menu to close
 * with no dialog. There is no @After hook, so each test destroys its controllers itself.
 */
package com.tuya.smart.ipc.camera;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.tv.doorbellpanel.activity.TVCameraPanelActivity;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route tv_camera_panel, as an answered doorbell call opens it for a native camera: live video in
 * HD, clarity menu on MENU.
 */
@RunWith(RobolectricTestRunner.class)
public class TVCameraPanelTest {
    private static final String DEV = "dev-ipc";

    @Test
    public void answeredCallOpensTheLivePanelWhoseMenuSwitchesClarity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("devId", DEV);
        // Only devId is passed to the call screen here, with no message id.
        ActivityController<DoorBellCallingActivity> ringing = CameraTestUtils.<DoorBellCallingActivity>route("camera_door_bell", params).setup();
        DoorBellCallingActivity call = ringing.get();
        call.getWindow().getDecorView().findViewById(R.id.img_speaker_active).performClick();
        // The work that follows the answer click is posted, so 100 ms of looper time lets it start
        // the next activity.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TVCameraPanelActivity.class.getName(), started.getComponent().getClassName());
        // The intent started by answering must carry a doorbell_wakeup extra set to true.
        assertTrue(started.getBooleanExtra("doorbell_wakeup", false));
        // The call screen is destroyed before the panel is built from the started intent.
        ringing.pause().stop().destroy();

        ActivityController<TVCameraPanelActivity> controller = Robolectric.buildActivity(TVCameraPanelActivity.class, started).setup();
        TVCameraPanelActivity panel = controller.get();
        final Monitor monitor = panel.findViewById(R.id.camera_tv_monitor);
        waitFor("live frames", () -> monitor.getFrame() != null);
        // 4 is the clarity the panel must request on its own; after btn_sd is clicked, the
        // expected value becomes 2.
        waitFor("HD", () -> StandInCameraDevice.get(DEV).getClarity() == 4);

        // Only a key-down event is sent; the menu has to open on it.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        waitFor("clarity menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_sd).performClick();
        waitFor("SD", () -> StandInCameraDevice.get(DEV).getClarity() == 2);
        controller.pause().stop().destroy();
    }

    @Test
    public void backClosesTheClarityMenuWithoutAskingToLeave() throws Exception {
        Bundle params = new Bundle();
        // Opened directly, the panel receives the device under extra_camera_uuid rather than
        // devId.
        params.putString("extra_camera_uuid", DEV);
        ActivityController<TVCameraPanelActivity> controller = CameraTestUtils.<TVCameraPanelActivity>route("tv_camera_panel", params).setup();
        TVCameraPanelActivity panel = controller.get();
        final Monitor monitor = panel.findViewById(R.id.camera_tv_monitor);
        waitFor("live frames", () -> monitor.getFrame() != null);
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        waitFor("clarity menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // BACK is sent as a down and up pair; the menu must close and the latest dialog must be
        // null, meaning no leave prompt was shown.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isShowing());
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
    }
}
