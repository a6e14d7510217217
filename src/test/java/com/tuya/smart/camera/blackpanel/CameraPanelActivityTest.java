package com.tuya.smart.camera.blackpanel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.route;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live panel (route camera_panel_2) on the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelActivityTest {
    private static final String DEV = "dev-ipc";

    private ActivityController<CameraPanelActivity> controller;
    private CameraPanelActivity panel;

    @Before
    public void openPanel() throws Exception {
        grantCameraPermissions();
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        controller = route("camera_panel_2", params);
        panel = controller.setup().get();
        final View loading = panel.findViewById(R.id.camera_loading_img);
        waitFor("live video", () -> loading.getVisibility() == View.GONE);
    }

    @After
    public void closePanel() {
        controller.pause().stop().destroy();
    }

    private Map<String, Object> dps() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps();
    }

    @Test
    public void liveVideoWithClaritySoundSnapshotRecordAndTalk() throws Exception {
        final Monitor monitor = (Monitor) ((TuyaCameraView) panel.findViewById(R.id.camera_video_view)).createdView();
        waitFor("a frame", () -> monitor.getFrame() != null);

        final View clarity = panel.findViewById(R.id.iv_camera_clarity);
        clarity.performClick();
        waitFor("SD clarity", () -> "tuya_ipc_sd".contentEquals(clarity.getContentDescription()));
        assertEquals(2, StandInCameraDevice.get(DEV).getClarity());

        final View mute = panel.findViewById(R.id.camera_iv_mute);
        CharSequence before = mute.getContentDescription();
        mute.performClick();
        waitFor("sound toggled", () -> mute.getContentDescription() != null && !mute.getContentDescription().equals(before));

        File snapshots = new File(IPCCameraUtils.recordSnapshotPath(DEV));
        panel.findViewById(R.id.camera_iv_snapshot).performClick();
        waitFor("snapshot saved", () -> snapshots.list().length > 0);
        waitFor("snapshot shown", () -> panel.findViewById(R.id.camera_photo_layout).getVisibility() == View.VISIBLE);

        final View recordTimer = panel.findViewById(R.id.camera_record_ly);
        panel.findViewById(R.id.camera_iv_record).performClick();
        waitFor("recording", () -> recordTimer.getVisibility() == View.VISIBLE);
        File records = new File(IPCCameraUtils.recordPath(DEV));
        waitFor("frames recorded", () -> {
            File[] clips = records.listFiles((dir, name) -> name.endsWith(".mp4"));
            return clips != null && clips.length > 0 && clips[0].length() > 0;
        });
        panel.findViewById(R.id.camera_iv_record).performClick();
        waitFor("recording stopped", () -> recordTimer.getVisibility() == View.GONE);
        assertTrue(records.list().length > 0);

        // this camera talks both ways (as it told on connecting): back on the panel, a tap starts
        // the call and another ends it
        controller.pause().resume();
        waitFor("live video again", () -> panel.findViewById(R.id.camera_loading_img).getVisibility() == View.GONE);
        final View calling = panel.findViewById(R.id.camera_ll_speaking);
        long talked = StandInCameraDevice.get(DEV).getTalkBytes();
        panel.findViewById(R.id.camera_iv_speaker).performClick();
        waitFor("calling", () -> calling.getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.camera_iv_speaker).performClick();
        waitFor("call ended", () -> calling.getVisibility() == View.GONE);
        assertTrue(StandInCameraDevice.get(DEV).getTalkBytes() >= talked);
    }

    @Test
    public void ptzSirenAndPrivacyGoToTheCamera() throws Exception {
        View ptz = panel.findViewById(R.id.camera_cloud_ptz);
        long now = SystemClock.uptimeMillis();
        ptz.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, ptz.getHeight() / 2f, 0));
        waitFor("turning left", () -> "6".equals(String.valueOf(dps().get("119"))));
        ptz.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, ptz.getHeight() / 2f, 0));
        waitFor("stopped", () -> Boolean.TRUE.equals(dps().get("116")));

        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_state));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("siren on", () -> Boolean.TRUE.equals(dps().get("159")));

        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_qrcode));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.camera_menu_privacy).performClick();
        waitFor("privacy mode", () -> Boolean.TRUE.equals(dps().get("105")));
        final View error = panel.findViewById(R.id.tv_loading_err);
        waitFor("sleep shown", () -> error.isShown()
                && panel.getString(R.string.ipc_errmsg_device_sleep_tip).contentEquals(((android.widget.TextView) error).getText()));
    }
}
