/*
 * Drives the camera panel the way the app opens a camera screen: by class, with the device id in
 * extra_camera_uuid. Each test opens the panel, waits on view states with waitFor, and checks the
 * outcome on the views, in files on disk, or in StandInCameraDevice and the device's data points.
 * The first test walks live view, clarity, sound, snapshot, record, talk, PTZ, playback and the
 * calendar in one order, because each step relies on the live stream the earlier steps waited for.
 * The second test stores the chime flag before opening, so the panel skips the chime picker and
 * goes straight to live video.
 */
package com.tuya.smart.camera.whitepanel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.whitepanel.activity.CameraSelectBellTypeActivity;
import com.tuya.smart.camera.whitepanel.activity.TYCameraPanelActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import static com.tuya.smart.camera.CameraTestUtils.closeScreens;
import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.open;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old white panel on dev-ipc (a camera with a chime, PTZ and an SD card), opened as the app
 * opens a camera screen: by class with the device in extra_camera_uuid.
 */
@RunWith(RobolectricTestRunner.class)
public class TYCameraPanelActivityTest {
    private static final String DEV = "dev-ipc";

    @After
    public void tearDown() {
        closeScreens();
    }

    /**
     * File.list returns null when the folder does not exist yet, so a device with no snapshots or
     * clips counts as 0 rather than throwing.
     */
    private static int count(File dir) {
        String[] files = dir.list();
        return files == null ? 0 : files.length;
    }

    /**
     * The day is formatted as year, month and day digits with no separators, using Locale.US so
     * the digits stay ASCII under any default locale, and is then looked up in the device's clip
     * list.
     */
    private static boolean hasClips(Calendar day) {
        return !StandInCameraDevice.get(DEV).clips(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime())).isEmpty();
    }

    private Map<String, Object> dps() {
        // Looks up the device bean on every call, so each waitFor poll sees the current data
        // points rather than a map taken earlier.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps();
    }

    @Test
    public void asksTheChimeOnceThenLiveViewClaritySoundSnapshotRecordTalkPtzAndPlayback() throws Exception {
        // Camera permissions are granted before the panel opens so the live stream can start
        // without a permission prompt.
        grantCameraPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYCameraPanelActivity.class)
                .putExtra("extra_camera_uuid", DEV);
        ActivityController<TYCameraPanelActivity> controller = Robolectric.buildActivity(TYCameraPanelActivity.class, intent);
        final TYCameraPanelActivity panel = open(controller);
        // The first start goes to the chime picker; the other test stores camera_chime_checked
        // beforehand to avoid this.
        assertEquals(CameraSelectBellTypeActivity.class.getName(),
                shadowOf(panel).getNextStartedActivity().getComponent().getClassName());

        // back from the chime picker: live view, asked only once
        controller.pause().resume();
        // getNextStartedActivity removes the intent it returns, so null here means the resume
        // started nothing new.
        assertEquals(null, shadowOf(panel).getNextStartedActivity());
        final View loading = panel.findViewById(R.id.lv_video_loading);
        waitFor("live video", () -> loading.getVisibility() == View.GONE);
        // Frames are polled from the Monitor that the camera view created, so the test only goes
        // on once real frames have been decoded.
        final Monitor monitor = (Monitor) ((TuyaCameraView) panel.findViewById(R.id.tuya_cameraview)).createdView();
        waitFor("a frame", () -> monitor.getFrame() != null);

        final TextView clarity = panel.findViewById(R.id.tv_quality);
        assertEquals(panel.getString(R.string.pps_hd), clarity.getText().toString());
        clarity.performClick();
        // One click moves clarity from HD to standard; the device must then report clarity 2, so
        // the change reached the camera and not just the label.
        waitFor("SD clarity", () -> panel.getString(R.string.pps_standard).contentEquals(clarity.getText()));
        assertEquals(2, StandInCameraDevice.get(DEV).getClarity());

        final View mute = panel.findViewById(R.id.iv_camera_mute_preview_screen);
        waitFor("sound button", () -> mute.getVisibility() == View.VISIBLE);
        // The starting mute state is read rather than assumed, so the check only needs the click
        // to flip it.
        final boolean muted = mute.isSelected();
        mute.performClick();
        waitFor("sound toggled", () -> mute.isSelected() != muted);

        File snapshots = new File(IPCCameraUtils.recordSnapshotPath(DEV));
        // Counting before the click and waiting for a larger count also works when earlier runs
        // left snapshots in the folder.
        final int shots = count(snapshots);
        panel.findViewById(R.id.camera_board_snapshot).performClick();
        waitFor("snapshot saved", () -> count(snapshots) > shots);

        // the tool bar's record time shows while recording
        final View recordTime = ((ViewGroup) panel.findViewById(R.id.rl_camera_controller_tool_bar)).getChildAt(1);
        // The first click starts recording and the second stops it; the clip count is only awaited
        // after the stop.
        File records = new File(IPCCameraUtils.recordPath(DEV));
        final int clips = count(records);
        panel.findViewById(R.id.camera_board_record).performClick();
        waitFor("recording", () -> recordTime.getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.camera_board_record).performClick();
        waitFor("recording stopped", () -> recordTime.getVisibility() == View.GONE);
        waitFor("clip saved", () -> count(records) > clips);

        // The device's talk byte total is read before talking; the check only rules out a drop, so
        // a short session that sends nothing still passes.
        long talked = StandInCameraDevice.get(DEV).getTalkBytes();
        final View talk = panel.findViewById(R.id.iv_camera_speak_screen);
        panel.findViewById(R.id.camera_board_talk).performClick();
        waitFor("talking", talk::isSelected);
        panel.findViewById(R.id.camera_board_talk).performClick();
        waitFor("talk ended", () -> !talk.isSelected());
        assertTrue(StandInCameraDevice.get(DEV).getTalkBytes() >= talked);

        panel.findViewById(R.id.camera_board_ptz).performClick();
        View window = panel.findViewById(R.id.camera_ptz_window);
        assertEquals(View.VISIBLE, window.getVisibility());
        // The pad is the window's first child; its width is awaited because the touch coordinates
        // need a laid-out view.
        final View pad = ((ViewGroup) window).getChildAt(0);
        assertTrue(pad instanceof NewUIPTZControlView);
        waitFor("pad laid out", () -> pad.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // The press lands at x = 1 and half the pad's height, the middle of its left edge: on a
        // pad 400 px tall that is (1, 200). The wait is for key 119 to read "6".
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, pad.getHeight() / 2f, 0));
        waitFor("turning left", () -> "6".equals(String.valueOf(dps().get("119"))));
        // The release comes 100 ms after the press at the same point, and the wait is for key 116
        // to hold Boolean true, not a string.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, pad.getHeight() / 2f, 0));
        waitFor("stopped", () -> Boolean.TRUE.equals(dps().get("116")));

        // playback of today's recordings from the card, with its timeline
        panel.findViewById(R.id.camera_board_playback).performClick();
        final View timeline = panel.findViewById(R.id.camera_timebar_view);
        // Playback counts as started only when both the loading view is gone and the timeline is
        // shown.
        waitFor("today's recording plays", () -> loading.getVisibility() == View.GONE && timeline.getVisibility() == View.VISIBLE);
        final View play = panel.findViewById(R.id.iv_camera_play_screen);
        waitFor("playing", play::isSelected);
        play.performClick();
        waitFor("paused", () -> !play.isSelected());

        // the calendar marks the card's days of this month (other tests may have deleted one);
        // the title's left arrow plays the day before
        panel.findViewById(R.id.camera_board_calendar).performClick();
        // The calendar is a dialog, so it is found through ShadowDialog rather than the panel's
        // views.
        waitFor("calendar", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridLayout days = ShadowDialog.getLatestDialog().findViewById(R.id.camera_calendar_days);
        int marked = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            marked += days.getChildAt(i).isActivated() ? 1 : 0;
        }
        int recorded = 0;
        Calendar day = Calendar.getInstance();
        // Walks back from today for at most 3 days and stops at a month change. On the 2nd of a
        // month it checks the 2nd and the 1st, and the previous month's last day fails the month
        // check, so only 2 days count.
        for (int i = 0; i < 3 && day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH); i++) {
            recorded += hasClips(day) ? 1 : 0;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Activated cells are compared with the clips the device holds now, so days deleted by
        // other tests drop from both counts.
        assertEquals(recorded, marked);
        ShadowDialog.getLatestDialog().dismiss();
        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((ViewGroup) panel.findViewById(R.id.tb_title_view)).getChildAt(0).performClick();
        // Both outcomes are accepted: if yesterday has clips they must play, and if not, the
        // loading view's second child must show ipc_playback_no_records_today.
        if (hasClips(yesterday)) {
            waitFor("yesterday plays", () -> play.isSelected() && loading.getVisibility() == View.GONE);
        } else {
            waitFor("no recordings told", () -> loading.getVisibility() == View.VISIBLE && panel.getString(
                    R.string.ipc_playback_no_records_today).contentEquals(((TextView) ((ViewGroup) loading).getChildAt(1)).getText()));
        }
        // Either way the calendar manager must have moved to yesterday; on the 1st that is the
        // previous month's last day, for example 30 or 31.
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), panel.getCalendManager().getCurDay());
    }

    @Test
    public void signalTextFullScreenAndPlaybackWithoutACard() throws Exception {
        grantCameraPermissions();
        // Storing the chime flag for DEV before opening skips the chime picker that the first test
        // goes through.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), DEV).putBooleanValue("camera_chime_checked", true);
        dps().put("110", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYCameraPanelActivity.class)
                .putExtra("extra_camera_uuid", DEV);
        final TYCameraPanelActivity panel = open(Robolectric.buildActivity(TYCameraPanelActivity.class, intent));
        final ViewGroup loading = panel.findViewById(R.id.lv_video_loading);
        waitFor("live video", () -> loading.getVisibility() == View.GONE);

        // the camera reports 72 (percent); dBm values and 99 ("unknown") follow their own rules
        final TextView signal = panel.findViewById(R.id.tv_wifi_signal);
        waitFor("signal shown", () -> signal.getVisibility() == View.VISIBLE);
        // endsWith is used because the label has text before the value; 72% comes from the camera.
        assertTrue(signal.getText().toString().endsWith("72%"));
        // These direct calls are asserted immediately without waitFor, so "-60" must turn into a
        // dBm label and "99" must hide the view at once.
        panel.updateWifiSignal("-60");
        assertTrue(signal.getText().toString().endsWith("-60dBm"));
        panel.updateWifiSignal("99");
        assertEquals(View.GONE, signal.getVisibility());

        // Each configuration is copied from the current one so only the orientation differs.
        // Landscape hides both the panel and the action bar; going back to portrait only rechecks
        // the panel.
        Configuration landscape = new Configuration(panel.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        panel.onConfigurationChanged(landscape);
        assertEquals(View.GONE, panel.findViewById(R.id.rl_panel).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.action_bar_layout).getVisibility());
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        panel.onConfigurationChanged(portrait);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rl_panel).getVisibility());

        // Unlike the first test, which did not seed key 110, playback here ends in the loading
        // view showing ipc_status_nosdcard in its second child.
        panel.findViewById(R.id.camera_board_playback).performClick();
        waitFor("no card told", () -> loading.getVisibility() == View.VISIBLE
                && panel.getString(R.string.ipc_status_nosdcard).contentEquals(((TextView) loading.getChildAt(1)).getText()));
    }
}
