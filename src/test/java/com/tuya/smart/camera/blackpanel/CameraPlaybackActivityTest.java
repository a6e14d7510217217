package com.tuya.smart.camera.blackpanel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.route;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SD-card playback screen (route camera_playback_panel) on the stand-in camera's card, which
 * holds three clips a day for the last three days: today's clips play, a range downloads to the
 * phone, and the day is deleted from the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackActivityTest {
    private static final String DEV = "dev-ipc";

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void todayPlaysARangeDownloadsAndTheDayIsDeleted() throws Exception {
        grantCameraPermissions();
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        CameraPlaybackActivity playback = (CameraPlaybackActivity) route("camera_playback_panel", params).setup().get();
        View loading = playback.findViewById(R.id.camera_loading_img);
        waitFor("today's recording plays", () -> loading.getVisibility() == View.GONE);
        // a frame shown after the first one: the first one's place has reached the time bar,
        // which centres the range to download on it
        Monitor monitor = (Monitor) ((TuyaCameraView) playback.findViewById(R.id.camera_playback_video_view)).createdView();
        waitFor("a frame", () -> monitor.getFrame() != null);
        Bitmap first = monitor.getFrame().copy(Bitmap.Config.ARGB_8888, false);
        waitFor("the next frame", () -> !monitor.getFrame().sameAs(first));
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertFalse(StandInCameraDevice.get(DEV).clips(today).isEmpty());

        File records = new File(IPCCameraUtils.recordPath(DEV));
        playback.findViewById(R.id.iv_cloud_download).performClick();
        playback.findViewById(R.id.ll_cloud_download).performClick();
        AlertDialog start = latestDialog();
        confirm(start);
        waitFor("download complete", () -> latestDialog() != start && latestDialog().isShowing());
        assertEquals(playback.getString(R.string.ipc_cloud_download_complete), shadowOf(latestDialog()).getTitle().toString());
        assertTrue(records.listFiles()[0].length() > 0);

        playback.findViewById(R.id.iv_cloud_delete).performClick();
        confirm(latestDialog());
        waitFor("day deleted", () -> StandInCameraDevice.get(DEV).clips(today).isEmpty());
    }
}
