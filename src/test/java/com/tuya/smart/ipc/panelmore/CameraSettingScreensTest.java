/*
 * Opens the settings screens of "dev-ipc-pro" from the hub, Basic features and Detection alarm. It
 * checks that each screen is titled after its row and that a tap or slider writes the expected
 * value into the camera's data points in the home data. A table drives the choice screens: each
 * entry names the activity to open from, the title, the choice, the data point and the value, and
 * the same steps run for every entry. Separate tests cover a doorbell whose PIR is a choice of
 * levels, the switches and sliders, the ONVIF password sent as JSON, and an offline camera that
 * keeps the password screen open with a failure toast. Screens are opened with
 * CameraFeatureSettingsTest.open, and the After hook finishes the camera screens.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static com.tuya.smart.ipc.panelmore.CameraFeatureSettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens of a camera that has them all, each opened from its row in the hub, Basic
 * features or Detection alarm: titled with what it sets, and the user's choice written to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingScreensTest {
    private static final String DEV = "dev-ipc-pro";

    @After
    public void leaveCameraScreens() {
        ActivityUtils.finishCamera();
    }

    /**
     * Fetches the device bean again on each call, so every wait reads the current bean rather than
     * one captured earlier.
     */
    private static Map<String, Object> dps() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps();
    }

    private static CameraSettingActivity hub() throws Exception {
        return hub(DEV);
    }

    /**
     * Opens the hub by route with the given camera id under extra_camera_uuid and runs it through
     * setup.
     */
    private static CameraSettingActivity hub(String devId) throws Exception {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", devId);
        return CameraTestUtils.<CameraSettingActivity>route("camera_panel_more", params).setup().get();
    }

    /**
     * A choice counts as chosen only while its row's mark view is VISIBLE, so GONE and INVISIBLE
     * both read as not chosen.
     */
    private static boolean checked(Activity activity, String title) {
        return SettingRows.row(activity, title).findViewById(R.id.tv_setting_mark).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachChoiceScreenSetsWhatItsTitleNames() throws Exception {
        // the live panel learnt two talk modes from the camera
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), DEV).putIntValue("callmode_count", 2);
        // The talk-mode count is written before the hub opens, and the Two-way talk entry below
        // relies on it.
        CameraSettingActivity hub = hub();
        Activity features = open(hub, "Basic features");
        Activity detection = open(hub, "Detection alarm");
        // Alarm interval starts at 1min; its table entry later changes it to 5min, written as "5"
        // to data point 133.
        assertEquals("1min", SettingRows.subTitle(detection, "Alarm interval"));
        assertFalse("its PIR is a switch, not levels", SettingRows.titles(detection).contains("PIR"));
        // the list it is opened from, the row and screen title, the choice, its data point and value
        Object[][] screens = {
                {features, "Picture orientation", "Rotate 180°", "104", "3"},
                {features, "Night vision light", "Full colour", "109", "color_mode"},
                {features, "Anti-flicker", "60 Hz", "188", "2"},
                {features, "Microphone sensitivity", "2", "161", "2"},
                {features, "Video layout", "Split picture", "162", "1"},
                {features, "Work mode", "Continuous", "163", "1"},
                {features, "Talk mode", "Two-way talk", null, null},
                {hub, "Time zone", "Device time zone", null, null},
                {hub, "Ring tune", "Tune 3", "164", "2"},
                {detection, "Alarm interval", "5min", "133", "5"},
                {detection, "Sound sensitivity", "High", "140", "1"},
                {hub, "Station detection", "5min", "191", "4"},
        };
        // Flip picture is only checked as listed and has no entry in the table.
        assertTrue(SettingRows.titles(features).contains("Flip picture"));
        // Entries run in table order. A screen opened for one entry is not closed before the next
        // entry opens its own screen from its parent.
        for (Object[] screen : screens) {
            final String title = (String) screen[1];
            final String choice = (String) screen[2];
            final Activity settings = open((Activity) screen[0], title);
            // The screen's title must equal the row's title, which is how each screen is shown to
            // set what its row names.
            assertEquals(title, settings.getTitle().toString());
            // The choice must start unchecked, so the mark seen afterwards can only come from the
            // tap.
            assertFalse(title, checked(settings, choice));
            SettingRows.row(settings, choice).performClick();
            // The Talk mode and Time zone entries have a null data point, so for them only the
            // mark is checked.
            if (screen[3] != null) {
                // equals is called on the expected String, so a number stored under the same id
                // would not match. For example, Picture orientation needs "3" in data point 104,
                // not the integer 3.
                waitFor(title + " written", () -> screen[4].equals(dps().get(screen[3])));
            }
            // The mark is checked after the write, so the list must show the value the camera now
            // holds.
            waitFor(title + " list follows", () -> checked(settings, choice));
        }
    }

    /** A doorbell's PIR (an enum pir_switch) is a choice of levels. */
    @Test
    public void doorbellPirLevels() throws Exception {
        // dev-doorbell has a PIR row under Detection alarm that opens a list of levels, whereas
        // the dev-ipc-pro detection screen has no PIR row.
        Activity pir = open(open(hub("dev-doorbell"), "Detection alarm"), "PIR");
        SettingRows.row(pir, "High").performClick();
        // Choosing High must store the string "3" under data point 152.
        waitFor("PIR high", () -> "3".equals(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-doorbell").getDps().get("152")));
    }

    @Test
    public void slidersSwitchesAndOnvifPassword() throws Exception {
        CameraSettingActivity hub = hub();
        Activity pir = open(hub, "PIR detection");
        // On dev-ipc-pro the same data point 152 is a switch, and tapping it stores Boolean false.
        SettingRows.row(pir, "PIR").findViewById(R.id.sw_setting).performClick();
        waitFor("PIR off", () -> Boolean.FALSE.equals(dps().get("152")));
        Activity features = open(hub, "Basic features");
        Activity volume = open(features, "Speaker volume");
        assertEquals("Speaker volume", volume.getTitle().toString());
        SeekBar slider = SettingRows.row(volume, "Speaker volume").findViewById(R.id.sb_setting);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly
        // to stand for the end of a drag. The test expects slider position 100 to arrive as 10 in
        // data point 160.
        slider.setProgress(100);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        waitFor("loudest", () -> Integer.valueOf(10).equals(dps().get("160")));

        Activity picture = open(features, "Picture adjustment");
        assertEquals("Picture adjustment", picture.getTitle().toString());
        ViewGroup brightness = picture.findViewById(R.id.display_bright_Ll);
        // The brightness block's first text is its label and its second the current value, in the
        // depth-first order texts uses.
        assertEquals("Brightness", texts(brightness).get(0));
        assertEquals("50%", texts(brightness).get(1));
        SeekBar bar = find(brightness, SeekBar.class);
        // This repeats the volume slider's step, but here position 80 is expected as 80 in data
        // point 110.
        bar.setProgress(80);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor("brighter", () -> Integer.valueOf(80).equals(dps().get("110")));

        Activity onvif = open(hub, "ONVIF");
        assertEquals("192.168.1.20", SettingRows.subTitle(onvif, "IP address"));
        Activity password = open(onvif, "Change ONVIF password");
        // Each field is the first EditText found inside its input layout.
        CameraSettingActivityTest.findEdit(password.findViewById(R.id.input_current_pass_layout)).setText("admin1");
        CameraSettingActivityTest.findEdit(password.findViewById(R.id.input_new_pass_layout)).setText("garden22");
        password.findViewById(R.id.tv_change_pass).performClick();
        // The wait ends once data point 166 holds text starting with "{". That text is then parsed
        // as JSON with new_pwd and old_pwd fields.
        waitFor("password sent", () -> String.valueOf(dps().get("166")).startsWith("{"));
        assertEquals("garden22", JSON.parseObject((String) dps().get("166")).getString("new_pwd"));
        assertEquals("admin1", JSON.parseObject((String) dps().get("166")).getString("old_pwd"));
        // A successful change closes the password screen.
        assertTrue(password.isFinishing());

        // Turning the ONVIF switch off writes Boolean false to data point 165.
        SettingRows.row(onvif, "ONVIF").findViewById(R.id.sw_setting).performClick();
        waitFor("ONVIF off", () -> Boolean.FALSE.equals(dps().get("165")));
    }

    @Test
    public void anOfflineCameraKeepsTheOnvifPasswordScreen() throws Exception {
        Activity password = open(open(hub(), "ONVIF"), "Change ONVIF password");
        // The camera is set offline after the screen is open and before sending, so it is the send
        // itself that must fail.
        TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).setIsOnline(false);
        CameraSettingActivityTest.findEdit(password.findViewById(R.id.input_current_pass_layout)).setText("admin1");
        CameraSettingActivityTest.findEdit(password.findViewById(R.id.input_new_pass_layout)).setText("garden22");
        password.findViewById(R.id.tv_change_pass).performClick();
        // With the camera offline, the latest toast must read Failed and the screen must stay
        // open.
        waitFor("failure shown", () -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(password.isFinishing());
    }

    /**
     * Returns the text of every TextView under the view in depth-first order, building a new list
     * at each level. Unlike the gateway test's helper, it lays nothing out first.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first view of the given type in depth-first order, the view itself included, or
     * null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
