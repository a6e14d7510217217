/*
 * Opens CameraPlaybackActivity through the camera_playback_panel route for dev-ipc; screens are
 * opened through CameraTestUtils.open so that closeScreens ends them after each test. The first
 * test follows the screen's main path in order. It waits for playback, unmutes, waits for a second
 * distinct frame, downloads a range, and picks yesterday in the calendar when it falls in this
 * month. It then deletes the day shown and checks that StandInCameraDevice lists no clips for it.
 * The second test publishes a dps change labelled asleep, forces the wake-up loading state and
 * checks that tapping the wake-up text changes that dp back.
 */
package com.tuya.smart.camera.blackpanel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.tuya.smart.camera.CameraTestUtils.closeScreens;
import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.open;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SD-card playback screen (route camera_playback_panel) on the stand-in camera's card, which
 * holds three clips a day for the last three days.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackActivityTest {
    private static final String DEV = "dev-ipc";

    @After
    public void tearDown() {
        // Pauses, stops and destroys every screen that open showed, then runs the main looper.
        closeScreens();
    }

    /**
     * Grants permissions, takes the screen that the route started and creates, starts and resumes
     * it.
     */
    private static CameraPlaybackActivity openPlayback() throws Exception {
        grantCameraPermissions();
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        return open(CameraTestUtils.<CameraPlaybackActivity>route("camera_playback_panel", params));
    }

    @Test
    public void downloadsARangeThenTheCalendarPlaysADayAndDeletesIt() throws Exception {
        final CameraPlaybackActivity playback = openPlayback();
        final View loading = playback.findViewById(R.id.camera_loading_img);
        waitFor("today's recording plays", () -> loading.getVisibility() == View.GONE);

        // playback starts muted; the tap turns the sound on
        final ImageView sound = playback.findViewById(R.id.iv_camera_mute);
        sound.performClick();
        // The camera_unmute drawable on the icon shows that sound is on.
        waitFor("sound on", () -> shadowOf(sound.getDrawable()).getCreatedFromResId() == R.drawable.camera_unmute);

        // a frame shown after the first one: the first one's place has reached the time bar (before
        // it, the bar stands at midnight), which centres the range to download on it
        final Monitor monitor = (Monitor) ((TuyaCameraView) playback.findViewById(R.id.camera_playback_video_view)).createdView();
        waitFor("a frame", () -> monitor.getFrame() != null);
        // The copy keeps the first frame's pixels fixed, so that sameAs detects when a different
        // frame is shown.
        final Bitmap first = monitor.getFrame().copy(Bitmap.Config.ARGB_8888, false);
        waitFor("the next frame", () -> !monitor.getFrame().sameAs(first));

        // download: a range around the played place, today
        playback.findViewById(R.id.iv_cloud_download).performClick();
        // Two taps are needed: the download icon, then the download entry. The confirm dialog's
        // positive button starts the range download.
        playback.findViewById(R.id.ll_cloud_download).performClick();
        AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download has ended when a new alert dialog replaces the start dialog, and its title
        // must be the download-complete string.
        waitFor("download ended", () -> ShadowAlertDialog.getLatestAlertDialog() != start);
        assertEquals(playback.getString(R.string.ipc_cloud_download_complete),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(new File(IPCCameraUtils.recordPath(DEV)).list().length > 0);
        final Dialog told = ShadowDialog.getLatestDialog();
        ((AlertDialog) told).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // the calendar marks the days that have recordings; yesterday is picked
        playback.findViewById(R.id.dtv_month).performClick();
        // The calendar is the newest dialog, different from the completion dialog and showing.
        waitFor("calendar", () -> ShadowDialog.getLatestDialog() != told && ShadowDialog.getLatestDialog().isShowing());
        Dialog calendar = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        // Adding -1 to the day of the month rolls back into the previous month on the 1st.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        GridLayout days = calendar.findViewById(R.id.camera_calendar_days);
        TextView yesterdayCell = null;
        int marked = 0;
        // Activated cells are the days that have recordings. Yesterday's cell is matched by the
        // text of its day number.
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView cell = (TextView) days.getChildAt(i);
            marked += cell.isActivated() ? 1 : 0;
            if (String.valueOf(yesterday.get(Calendar.DAY_OF_MONTH)).equals(cell.getText().toString())) {
                yesterdayCell = cell;
            }
        }
        // the days before the 1st belong to last month's page
        assertEquals(Math.min(3, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), marked);
        // On the 1st, yesterday is on last month's page, so the pick is skipped and the shown day
        // stays today. For example, on the 2nd one day (the 1st) is marked and clickable, and on
        // the 15th three are marked.
        if (yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            yesterdayCell.performClick();
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime());
            final TextView month = playback.findViewById(R.id.dtv_month);
            // After the pick, the month text shows yesterday in yyyy-MM-dd form and the loading
            // image is gone again.
            waitFor("yesterday plays", () -> day.contentEquals(month.getText()) && loading.getVisibility() == View.GONE);
        }

        // delete the day shown
        String shownDay = new SimpleDateFormat("yyyyMMdd", Locale.US).format(
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(((TextView) playback.findViewById(R.id.dtv_month)).getText().toString()));
        // The shown day is converted from the screen's yyyy-MM-dd text into the yyyyMMdd key that
        // clips takes, and it must hold clips before the delete.
        assertTrue(StandInCameraDevice.get(DEV).clips(shownDay).size() > 0);
        playback.findViewById(R.id.iv_cloud_delete).performClick();
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("day deleted", () -> StandInCameraDevice.get(DEV).clips(shownDay).isEmpty());
        // A new alert dialog, different from the delete confirm, tells the result.
        waitFor("told", () -> ShadowAlertDialog.getLatestAlertDialog() != delete);
    }

    @Test
    public void tappingTheWakeUpTextWakesTheCamera() throws Exception {
        final CameraPlaybackActivity playback = openPlayback();
        final LoadingImageView loading = playback.findViewById(R.id.camera_loading_img);
        waitFor("today's recording plays", () -> loading.getVisibility() == View.GONE);

        // the camera sleeps and the screen offers to wake it
        TuyaHomeSdk.newDeviceInstance(DEV).publishDps("{\"105\":true}", null);
        waitFor("asleep", () -> Boolean.TRUE.equals(TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps().get("105")));
        // The wake-up loading state is set directly, with the sleep tip, instead of waiting for
        // the screen to show it on its own.
        playback.showVideoLoading(LoadingImageView.WAKE_UP, R.string.ipc_errmsg_device_sleep_tip);
        loading.getChildView(R.id.tv_wake_up).performClick();
        // Tapping the wake-up text changes dp 105 back to false.
        waitFor("awake", () -> Boolean.FALSE.equals(TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps().get("105")));
    }
}
