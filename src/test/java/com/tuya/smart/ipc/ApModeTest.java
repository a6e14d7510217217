/*
 * Opens CameraAPActivity through route camera_ap_panel for device dev-ptz with the CameraTestUtils
 * helpers. It checks the hotspot button in both directions. Starting writes ap_enable, the SSID
 * and the typed password as JSON to dp 232, and a second click opens the system Wi-Fi settings.
 * Stopping starts from dp 231 reporting the hotspot on, writes ap_enable 0, and a second click
 * finishes the screen. closeScreens runs after every test.
 */
package com.tuya.smart.ipc;

import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.ap.activity.CameraAPActivity;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tuya.smart.camera.CameraTestUtils.closeScreens;
import static com.tuya.smart.camera.CameraTestUtils.open;
import static com.tuya.smart.camera.CameraTestUtils.route;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route camera_ap_panel: the camera's hotspot is off, the user names a password and starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApModeTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void startsTheHotspotWithTheSsidAndPassword() throws Exception {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", "dev-ptz");
        CameraAPActivity ap = open(route("camera_ap_panel", params));
        TextView action = ap.findViewById(R.id.camera_ap_action);
        // The SSID shown is PTZ-AP, and the button starts with the start label because the device
        // reports no hotspot.
        assertEquals("PTZ-AP", ((TextView) ap.findViewById(R.id.txt_ssid)).getText().toString());
        assertEquals(ap.getString(R.string.ipc_settings_ap_start), action.getText().toString());

        ((EditText) ap.findViewById(R.id.camera_ap_password_et)).setText("secret12");
        action.performClick();
        // The label changes to the Wi-Fi step only after the device's answer arrives, so the test
        // waits rather than asserting at once.
        waitFor("hotspot started", () -> ap.getString(R.string.ipc_settings_ap_switch_wifi).equals(action.getText().toString()));

        // Parses the JSON that the screen wrote to dp 232 in the SDK cache. It must hold ap_enable
        // 1, SSID PTZ-AP and the password typed above, secret12.
        JSONObject sent = JSONObject.parseObject((String) TuyaHomeSdk.getDataInstance().getDeviceBean("dev-ptz").getDps().get("232"));
        assertEquals(1, sent.getIntValue("ap_enable"));
        assertEquals("PTZ-AP", sent.getString("ap_ssid"));
        assertEquals("secret12", sent.getString("ap_pwd"));
        assertEquals(ap.getString(R.string.ipc_settings_ap_start_succ),
                ((TextView) ap.findViewById(R.id.camera_txt_ap_online)).getText().toString());
        // next step: join the hotspot in the phone's Wi-Fi settings
        action.performClick();
        // The Wi-Fi settings intent is recorded on the application's shadow rather than on the
        // activity's.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void stopsTheRunningHotspotAndLeaves() throws Exception {
        // the camera reports its hotspot on
        TuyaHomeSdk.getDataInstance().getDeviceBean("dev-ptz").getDps().put("231", "{\"is_ap\":1,\"ap_ssid\":\"PTZ-AP\"}");
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", "dev-ptz");
        // Because dp 231 was written before opening, the screen starts with the stop label.
        CameraAPActivity ap = open(route("camera_ap_panel", params));
        TextView action = ap.findViewById(R.id.camera_ap_action);
        assertEquals(ap.getString(R.string.ipc_settings_ap_stop), action.getText().toString());
        action.performClick();
        waitFor("hotspot stopped", () -> ap.getString(R.string.ipc_settings_ap_stop_succ_back).equals(action.getText().toString()));
        // After the stop succeeds, dp 232 must carry ap_enable 0.
        assertEquals(0, JSONObject.parseObject((String) TuyaHomeSdk.getDataInstance().getDeviceBean("dev-ptz").getDps().get("232")).getIntValue("ap_enable"));
        action.performClick();
        // The click after the success label must finish the screen.
        assertTrue(ap.isFinishing());
    }
}
