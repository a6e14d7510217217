/*
 * Opens CameraPanelActivity through the camera_panel_2 route for dev-ipc before each test, waits
 * until the loading image is gone, and destroys the panel afterwards. Each test taps controls or
 * menu items and then polls with waitFor. It watches either view state or the camera side:
 * StandInCameraDevice settings and counters, files under the device's snapshot and record paths,
 * or the device's dps in the home SDK. Two further tests cover the float window that replaces the
 * panel and the global_user_event sign-out, which must end the camera's P2P connection.
 */
package com.tuya.smart.camera.blackpanel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
import com.tuya.smart.camera.middleware.p2p.CameraP2pManager;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsDispatcher;

import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.route;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live panel (route camera_panel_2) on the stand-in camera, its float window and the sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelActivityTest {
    /**
     * The same id is used for the route extra, the dps lookup, StandInCameraDevice.get and
     * CameraP2pManager.
     */
    private static final String DEV = "dev-ipc";

    private ActivityController<CameraPanelActivity> controller;
    private CameraPanelActivity panel;

    @Before
    public void openPanel() throws Exception {
        // Storage and audio permissions are already held when the panel is created.
        grantCameraPermissions();
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        controller = route("camera_panel_2", params);
        // setup creates, starts and resumes the panel.
        panel = controller.setup().get();
        final View loading = panel.findViewById(R.id.camera_loading_img);
        // A GONE loading image marks the start of live video, so every test begins from a playing
        // panel.
        waitFor("live video", () -> loading.getVisibility() == View.GONE);
    }

    @After
    public void closePanel() {
        // Destroying the panel keeps it from staying attached to the camera module when the next
        // test opens a new one.
        controller.pause().stop().destroy();
    }

    /**
     * Reads the dps that the home SDK holds for the device bean; callers poll it because updates
     * arrive asynchronously.
     */
    private Map<String, Object> dps() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps();
    }

    @Test
    public void liveVideoWithClaritySoundSnapshotRecordAndTalk() throws Exception {
        // createdView returns the Monitor that draws the video, and its getFrame stays null until
        // the first frame arrives.
        final Monitor monitor = (Monitor) ((TuyaCameraView) panel.findViewById(R.id.camera_video_view)).createdView();
        waitFor("a frame", () -> monitor.getFrame() != null);

        final View clarity = panel.findViewById(R.id.iv_camera_clarity);
        clarity.performClick();
        // One click from the panel's opening state gives the tuya_ipc_sd description, and the
        // camera side then reports clarity 2.
        waitFor("SD clarity", () -> "tuya_ipc_sd".contentEquals(clarity.getContentDescription()));
        assertEquals(2, StandInCameraDevice.get(DEV).getClarity());

        final View mute = panel.findViewById(R.id.camera_iv_mute);
        CharSequence before = mute.getContentDescription();
        mute.performClick();
        // The check compares against the description from before the click, so it holds whichever
        // sound state the panel opened in.
        waitFor("sound toggled", () -> mute.getContentDescription() != null && !mute.getContentDescription().equals(before));

        File snapshots = new File(IPCCameraUtils.recordSnapshotPath(DEV));
        panel.findViewById(R.id.camera_iv_snapshot).performClick();
        // A file must appear in the snapshot directory first, and only then does the photo layout
        // become visible.
        waitFor("snapshot saved", () -> snapshots.list().length > 0);
        waitFor("snapshot shown", () -> panel.findViewById(R.id.camera_photo_layout).getVisibility() == View.VISIBLE);

        final View recordTimer = panel.findViewById(R.id.camera_record_ly);
        panel.findViewById(R.id.camera_iv_record).performClick();
        waitFor("recording", () -> recordTimer.getVisibility() == View.VISIBLE);
        File records = new File(IPCCameraUtils.recordPath(DEV));
        // The wait is for a non-empty .mp4 so that the stop tap comes after frames were written,
        // and the one-second sleep adds more of them.
        waitFor("frames recorded", () -> {
            File[] clips = records.listFiles((dir, name) -> name.endsWith(".mp4"));
            return clips != null && clips.length > 0 && clips[0].length() > 0;
        });
        Thread.sleep(1000);
        panel.findViewById(R.id.camera_iv_record).performClick();
        waitFor("recording stopped", () -> recordTimer.getVisibility() == View.GONE);
        assertTrue(records.list().length > 0);

        // this camera talks both ways (as it told on connecting): on this first open a tap starts
        // the call, the phone's sound reaches the camera, and another tap ends it
        final View calling = panel.findViewById(R.id.camera_ll_speaking);
        // Talk bytes are read before the tap, so the check looks for an increase and not an
        // absolute count.
        final long talked = StandInCameraDevice.get(DEV).getTalkBytes();
        panel.findViewById(R.id.camera_iv_speaker).performClick();
        waitFor("calling", () -> calling.getVisibility() == View.VISIBLE);
        waitFor("sound sent", () -> StandInCameraDevice.get(DEV).getTalkBytes() > talked);
        Thread.sleep(1000);
        panel.findViewById(R.id.camera_iv_speaker).performClick();
        waitFor("call ended", () -> calling.getVisibility() == View.GONE);
        // and More still opens its menu
        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_qrcode));
        // The latest popup window of the app must be showing after More is selected.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void ptzSirenAndPrivacyGoToTheCamera() throws Exception {
        View ptz = panel.findViewById(R.id.camera_cloud_ptz);
        long now = SystemClock.uptimeMillis();
        // Touches the PTZ control at x 1, half its height down, which is its left edge. The
        // matching ACTION_UP below comes 100 ms later at the same point.
        ptz.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, ptz.getHeight() / 2f, 0));
        waitFor("turning left", () -> "6".equals(String.valueOf(dps().get("119"))));
        ptz.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, ptz.getHeight() / 2f, 0));
        waitFor("stopped", () -> Boolean.TRUE.equals(dps().get("116")));

        // action_state opens a confirm dialog, and only its positive button sends the change to
        // the camera.
        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_state));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("siren on", () -> Boolean.TRUE.equals(dps().get("159")));

        // action_qrcode opens the More popup, and its privacy entry is tapped from the popup's
        // content view.
        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_qrcode));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.camera_menu_privacy).performClick();
        waitFor("privacy mode", () -> Boolean.TRUE.equals(dps().get("105")));
        final View error = panel.findViewById(R.id.tv_loading_err);
        // Once privacy mode is on, the panel shows the device-sleep tip in its error text.
        waitFor("sleep shown", () -> error.isShown()
                && panel.getString(R.string.ipc_errmsg_device_sleep_tip).contentEquals(((android.widget.TextView) error).getText()));
    }

    @Test
    public void floatWindowPlaysTheCameraOnAfterThePanelAndCloses() throws Exception {
        // Overlay permission is granted so that the panel can add its window to the window
        // manager.
        ShadowSettings.setCanDrawOverlays(true);
        panel.findViewById(R.id.camera_iv_overlay).performClick();
        assertTrue(panel.isFinishing());
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews();
        ViewGroup floating = null;
        // Picks the window whose first child is a TuyaCameraView; if several match, the last one
        // wins.
        for (View window : windows) {
            if (window instanceof ViewGroup && ((ViewGroup) window).getChildAt(0) instanceof TuyaCameraView) {
                floating = (ViewGroup) window;
            }
        }
        assertNotNull(floating);
        // The float window has its own Monitor, and frames must reach it after the panel has
        // finished.
        final Monitor video = (Monitor) ((TuyaCameraView) floating.getChildAt(0)).createdView();
        waitFor("frames in the float window", () -> video.getFrame() != null);
        // The second child of the float window closes it, which removes the window from the window
        // manager.
        floating.getChildAt(1).performClick();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews().contains(floating));
    }

    @Test
    public void signingOutDisconnectsTheCamera() throws Exception {
        // Index 0 together with the device id selects the P2P camera, which is still connecting
        // after the panel opened.
        assertTrue(CameraP2pManager.getInstance().get(0, DEV).isConnecting());
        Bundle logout = new Bundle();
        logout.putBoolean("login", false);
        // A global_user_event with login set to false acts as the sign-out.
        AnalyticsDispatcher.sendEvent("global_user_event", logout);
        waitFor("disconnected", () -> !CameraP2pManager.getInstance().get(0, DEV).isConnecting());
    }
}
