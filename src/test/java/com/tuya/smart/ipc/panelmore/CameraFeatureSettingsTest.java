/*
 * Opens the settings hub or the motion screen through a route for dev-ipc and walks rows by title
 * with SettingRows. A test changes a setting, waits for the device bean's dps map to hold the new
 * value, then waits for the screens to show it. open() taps a row and builds whichever activity
 * that tap started, using the class named in the intent. After each test,
 * ActivityUtils.finishCamera runs.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens show the stand-in camera's data points and write the user's change back.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFeatureSettingsTest {

    @After
    public void leaveCameraScreens() {
        // Runs even when a test fails, so camera screens left open do not reach the next test.
        ActivityUtils.finishCamera();
    }
    private static final String DEV = "dev-ipc";

    /**
     * Looked up on every call rather than kept, so each poll reads the bean's current dps.
     */
    private static Map<String, Object> dps() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps();
    }

    private static Bundle camera() {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        return params;
    }

    /**
     * Taps the row and builds the screen it starts.
     */
    static Activity open(Activity from, String title) {
        // The tap, then idle, lets the row's click handler post and record its startActivity
        // before the intent is taken from the application shadow.
        SettingRows.row(from, title).performClick();
        CameraTestUtils.idle();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The class is loaded from the intent's component name, so any settings screen can be
            // built. An unknown class fails the test through AssertionError.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A choice row counts as checked when its tv_setting_mark is visible.
     */
    private static boolean checked(Activity activity, String title) {
        return SettingRows.row(activity, title).findViewById(R.id.tv_setting_mark).getVisibility() == View.VISIBLE;
    }

    @Test
    public void basicFeaturesFlipAndNightVision() throws Exception {
        CameraSettingActivity hub = CameraTestUtils.<CameraSettingActivity>route("camera_panel_more", camera()).setup().get();
        final Activity features = open(hub, "Basic features");
        // The switch inside the row is clicked, not the row, and flipping it must set dp 103 to
        // TRUE.
        SettingRows.row(features, "Flip picture").findViewById(R.id.sw_setting).performClick();
        waitFor("picture flipped", () -> Boolean.TRUE.equals(dps().get("103")));

        final Activity nightVision = open(features, "Night vision");
        // Night vision starts on Auto, and choosing On must write "2" to dp 108 and move the mark
        // from Auto to On.
        assertTrue(checked(nightVision, "Auto"));
        SettingRows.row(nightVision, "On").performClick();
        waitFor("night vision on", () -> "2".equals(dps().get("108")));
        waitFor("list follows the camera", () -> checked(nightVision, "On") && !checked(nightVision, "Auto"));
    }

    @Test
    public void motionDetectionAndItsSensitivity() throws Exception {
        CameraSettingActivity hub = CameraTestUtils.<CameraSettingActivity>route("camera_panel_more", camera()).setup().get();
        final CameraMotionMonitorActivity motion = (CameraMotionMonitorActivity) open(hub, "Detection alarm");
        final Activity sensitivity = open(motion, "Detection sensitivity");
        // Sensitivity starts at Medium, and choosing High must write "2" to dp 106.
        assertTrue(checked(sensitivity, "Medium"));
        SettingRows.row(sensitivity, "High").performClick();
        waitFor("sensitivity high", () -> "2".equals(dps().get("106")));

        // Switching motion detection off must write FALSE to dp 134 and hide its dependent rows,
        // leaving one title on the screen.
        SettingRows.row(motion, "Motion detection").findViewById(R.id.sw_setting).performClick();
        waitFor("motion detection off", () -> Boolean.FALSE.equals(dps().get("134")));
        waitFor("its options hidden", () -> !SettingRows.titles(motion).contains("Detection sensitivity"));
        assertEquals(1, SettingRows.titles(motion).size());
        assertFalse(SettingRows.titles(motion).contains("Alarm schedule"));
    }

    @Test
    public void motionAlarmSchedule() throws Exception {
        CameraMotionMonitorActivity motion = CameraTestUtils.<CameraMotionMonitorActivity>route(
                "camera_motion_monitor", camera()).setup().get();
        Activity schedule = open(motion, "Alarm schedule");
        // The schedule starts on all day with the time picker hidden. Choosing set hours must
        // write FALSE to dp 135 and show the picker.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.iv_motion_model_all_select).getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.motion_timepicker).getVisibility());

        schedule.findViewById(R.id.rv_motion_model_opentime_select).performClick();
        waitFor("hours chosen", () -> Boolean.FALSE.equals(dps().get("135")));
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.motion_timepicker).getVisibility());
        ((Toolbar) schedule.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_save, 0);
        // Saving must be refused with a dialog, and dp 114 holds "20:00|08:00" afterwards.
        assertTrue("end before start refused", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("20:00|08:00", dps().get("114"));
    }

    @Test
    public void pirAlarmIntervalFromMotionDetection() throws Exception {
        final CameraMotionMonitorActivity motion = CameraTestUtils.<CameraMotionMonitorActivity>route(
                "camera_motion_monitor", camera()).setup().get();
        // The motion screen and the interval screen must both show the interval as 10s.
        assertEquals("10s", SettingRows.subTitle(motion, "Alarm interval"));
        Activity interval = open(motion, "Alarm interval");
        assertEquals("10s", SettingRows.subTitle(interval, "Alarm interval"));
        SeekBar slider = SettingRows.row(interval, "Alarm interval").findViewById(R.id.sb_setting);
        slider.setProgress(50);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
        // to run the same code as the end of a drag.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // Progress 50 must write "2" to dp 231, with both the slider's subtitle and the motion
        // screen showing 1min.
        waitFor("interval 1min", () -> "2".equals(dps().get("231")));
        waitFor("slider shows it", () -> "1min".equals(SettingRows.subTitle(interval, "Alarm interval")));
        waitFor("motion list follows", () -> "1min".equals(SettingRows.subTitle(motion, "Alarm interval")));
    }

    @Test
    public void motionRecordingDuration() throws Exception {
        final CameraMotionMonitorActivity motion = CameraTestUtils.<CameraMotionMonitorActivity>route(
                "camera_motion_monitor", camera()).setup().get();
        Activity duration = open(motion, "Recording duration");
        SeekBar slider = SettingRows.row(duration, "Recording duration").findViewById(R.id.sb_setting);
        slider.setProgress(100);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // Progress 100 must write "3" to dp 232, which the wait label names 60s.
        waitFor("duration 60s", () -> "3".equals(dps().get("232")));
    }

    @Test
    public void chimeTypeFromTheHub() throws Exception {
        CameraSettingActivity hub = CameraTestUtils.<CameraSettingActivity>route("camera_panel_more", camera()).setup().get();
        final Activity chime = open(hub, "Chime type");
        assertTrue(checked(chime, "Mechanical"));
        SettingRows.row(chime, "Digital").performClick();
        // The value goes through String.valueOf, so a stored number 1 or a string "1" both pass.
        waitFor("digital chime", () -> "1".equals(String.valueOf(dps().get("165"))));
        waitFor("list follows the camera", () -> checked(chime, "Digital") && !checked(chime, "Mechanical"));
    }
}
