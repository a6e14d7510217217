/*
 * Exercises the SD card and battery screens of "dev-ipc", each opened from the settings hub. The
 * card test waits for the list to appear, reads the used space and sets continuous recording. It
 * then confirms a format and follows the progress dialog until it closes, checking the toast, the
 * used space and that the camera holds no recordings for the current month. A second test changes
 * a data point before opening to reach the no-card dialog. The battery test reads the charge and
 * alert level and picks a new level in a dialog fragment, and the After hook finishes the camera
 * screens.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.uispecs.component.ProgressView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static com.tuya.smart.ipc.panelmore.CameraFeatureSettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The SD card screen asks the camera for its card, shows the card's state, sets the recording mode
 * and formats the card, following the camera's progress; the battery screen
 * shows the charge and sets the low-battery alert.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStorageAndBatteryTest {

    @After
    public void leaveCameraScreens() {
        ActivityUtils.finishCamera();
    }
    private static final String DEV = "dev-ipc";

    /**
     * Looks up the device bean on each call, so waits read the current data point map.
     */
    private static Map<String, Object> dps() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps();
    }

    private static CameraSettingActivity hub() throws Exception {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        return CameraTestUtils.<CameraSettingActivity>route("camera_panel_more", params).setup().get();
    }

    @Test
    public void sdCardCapacityAndFormat() throws Exception {
        final Activity storage = open(hub(), "SD card");
        final View list = storage.findViewById(R.id.rv_common_list);
        // The list stays hidden until the card is found, so its visibility marks the end of the
        // card query.
        waitFor("card found", () -> list.getVisibility() == View.VISIBLE);
        assertTrue(SettingRows.titles(storage).contains("Total"));
        // Only the leading "12" is checked, so the unit or format that follows does not affect the
        // test.
        assertTrue(SettingRows.subTitle(storage, "Used").startsWith("12"));

        Activity recordMode = open(storage, "Recording mode");
        assertEquals("Recording mode", recordMode.getTitle().toString());
        SettingRows.row(recordMode, "Continuous recording").performClick();
        // Continuous recording is expected as the string "2" in data point 151.
        waitFor("continuous recording", () -> "2".equals(dps().get("151")));

        SettingRows.row(storage, "Format SD card").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both checks are needed: the latest dialog must be a ProgressView and must be showing,
        // which rules out the confirmation dialog that was just closed.
        waitFor("format progress shown", () -> ShadowDialog.getLatestDialog() instanceof ProgressView
                && ShadowDialog.getLatestDialog().isShowing());
        // The progress dialog is held so the next wait watches that dialog rather than whichever
        // dialog shows later.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("card formatted", () -> !progress.isShowing());
        assertEquals("SD card formatted", ShadowToast.getTextOfLatestToast());
        waitFor("nothing used", () -> SettingRows.subTitle(storage, "Used").startsWith("0"));
        // Formatting must also empty the camera device's own record days for this month. Locale.US
        // keeps the yyyyMM key in ASCII digits.
        assertTrue("the camera's recordings are gone", StandInCameraDevice.get(DEV)
                .recordDays(new SimpleDateFormat("yyyyMM", Locale.US).format(new Date())).isEmpty());
    }

    @Test
    public void noSdCardSaysSo() throws Exception {
        // The value is put before the hub opens, so the SD card screen reads it on its first
        // query. The test expects that value to bring up the no-card dialog and keep the list
        // gone.
        dps().put("110", 5);
        final Activity storage = open(hub(), "SD card");
        waitFor("no card dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, storage.findViewById(R.id.rv_common_list).getVisibility());
    }

    @Test
    public void lowBatteryAlertLevel() throws Exception {
        final Activity battery = open(hub(), "Battery");
        assertEquals("80%", SettingRows.subTitle(battery, "Battery"));
        assertEquals("20%", SettingRows.subTitle(battery, "Low battery alert"));

        SettingRows.row(battery, "Low battery alert").performClick();
        // Runs pending work so the dialog fragment's transaction is committed before it is looked
        // up by tag.
        CameraTestUtils.idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) battery).getSupportFragmentManager()
                .findFragmentByTag("lowPowerTipDialog");
        View content = dialog.getView();
        NumberPicker picker = content.findViewById(R.id.np_electric_low_power);
        assertEquals(5, picker.getDisplayedValues().length);
        // NumberPicker.setValue does not call the value change listener. The private listener
        // field is therefore read by reflection and called with old value 1 and new value 3.
        picker.setValue(3);
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) listener.get(picker)).onValueChange(picker, 1, 3);
        content.findViewById(R.id.btn_confirm_low_power_tip).performClick();
        // Confirming the entry at index 3 is expected to store 40 in data point 147, after which
        // the fragment is removed.
        waitFor("alert level set", () -> Integer.valueOf(40).equals(dps().get("147")));
        waitFor("dialog closed", () -> ((FragmentActivity) battery).getSupportFragmentManager()
                .findFragmentByTag("lowPowerTipDialog") == null);
    }
}
