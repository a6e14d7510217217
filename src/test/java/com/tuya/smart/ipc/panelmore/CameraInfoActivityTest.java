/*
 * Checks two camera screens for the camera "dev-ipc". The device information screen is opened from
 * the settings hub, and its rows must show the owner, address, id, time zone and Wi-Fi signal as
 * subtitles. The time zone picker is opened directly by route, and tapping its "Device time zone"
 * row must switch a stored preference. Rows are found by title through SettingRows, and the After
 * hook finishes the camera screens so the next test starts without them.
 */
package com.tuya.smart.ipc.panelmore;

import android.os.Bundle;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTimeZoneSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The hub's device information and route camera_time_zone_select: the camera's owner, address, id, time zone
 * and Wi-Fi signal; which time zone the camera screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraInfoActivityTest {

    @After
    public void leaveCameraScreens() {
        ActivityUtils.finishCamera();
    }

    /**
     * The camera screens take the device id from the extra_camera_uuid key, and the same bundle
     * serves both routes.
     */
    private static Bundle camera() {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", "dev-ipc");
        return params;
    }

    @Test
    public void deviceInformation() throws Exception {
        CameraSettingActivity hub = CameraTestUtils.<CameraSettingActivity>route("camera_panel_more", camera()).setup().get();
        final CameraInfoActivity info = (CameraInfoActivity) CameraFeatureSettingsTest.open(hub, "Device information");
        // The Wi-Fi row is waited for before any subtitle is read, so every assertion below runs
        // only after that row has appeared.
        waitFor("Wi-Fi signal", () -> SettingRows.titles(info).contains("Wi-Fi signal"));
        assertEquals("anna@example.com", SettingRows.subTitle(info, "Owner"));
        assertEquals("192.168.1.23", SettingRows.subTitle(info, "IP address"));
        assertEquals("dev-ipc", SettingRows.subTitle(info, "Device ID"));
        assertEquals("Europe/Berlin", SettingRows.subTitle(info, "Time zone"));
        assertEquals("72%", SettingRows.subTitle(info, "Wi-Fi signal"));
    }

    @Test
    public void deviceTimeZoneForTheCameraScreens() throws Exception {
        CameraTimeZoneSelectActivity zones = CameraTestUtils.<CameraTimeZoneSelectActivity>route(
                "camera_time_zone_select", camera()).setup().get();
        // Robolectric gives each test fresh preferences, so the flag starts false and only the tap
        // below turns it on.
        assertFalse(SharedPreferencesUtil.isUseDevTimeZone());
        SettingRows.row(zones, "Device time zone").performClick();
        assertTrue(SharedPreferencesUtil.isUseDevTimeZone());
        assertEquals("Europe/Berlin", SettingRows.subTitle(zones, "Device time zone"));
    }
}
