/*
 * Drives the firmware update screens, reached by route or by intent from a PanelTestSupport host.
 * Each update test clicks tv_operation and accepts the warning dialog. Where the result is
 * checked, it then moves the main looper two seconds ahead and reads the device's entry in
 * CloudState's firmware list. autoUpdateSwitch opens the OTA screen and returns its switch, so the
 * switch test can open it twice and see the stored setting the second time.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.panel.newota.activity.BaseOtaUpdateActivity;
import com.tuya.smart.panel.newota.activity.MeshOtaUpdateActivity;
import com.tuya.smart.panel.newota.activity.NBDeviceOTAActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.view.DynamicProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Firmware update (route "update_firmware"): the cloud's new version is offered, and after the
 * warning the update runs with progress to its end; a mesh device's runs on the mesh screen, an NB
 * device's waits for it to wake; the automatic update switch shows and changes the device's setting.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @Test
    public void updateRunsWithProgressToTheEnd() {
        Activity host = PanelTestSupport.host();
        PanelTestSupport.route(host, "tuyaSmart://update_firmware?devId=dev-light");
        OTAUpdateActivity ota = PanelTestSupport.follow(host, OTAUpdateActivity.class);
        TextView operation = ota.findViewById(R.id.tv_operation);
        // Before starting, the button offers the update, because the cloud lists a newer version.
        assertEquals(ota.getString(R.string.ota_update_begin), operation.getText().toString());

        operation.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor advances the looper's clock, so delayed progress messages run without real
        // waiting.
        shadowOf(ota.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, ((DynamicProgressBar) ota.findViewById(R.id.pb_progress)).getProgress());
        String installed = CloudState.get().data.getJSONObject("firmware").getJSONArray("dev-light").getJSONObject(0).getString("currentVersion");
        // The update ends with the cloud's new version recorded as installed for the device.
        assertEquals("1.2.0", installed);
        ota.onBackPressed();
        // Going back after success reports OTA_SUCCESS; 0 is the fallback read if the extra is
        // missing.
        assertEquals(BaseOtaUpdateActivity.OTA_SUCCESS, shadowOf(ota).getResultIntent().getIntExtra("ota_upgrade_state", 0));
        // The screen then shows the latest-version view.
        assertTrue(ota.findViewById(R.id.ll_latest_version).isShown());
    }

    @Test
    public void meshDeviceUpdatesOnTheMeshScreen() {
        Activity host = PanelTestSupport.host();
        // With a meshId in the route, the update opens on the mesh screen.
        PanelTestSupport.route(host, "tuyaSmart://update_firmware?devId=dev-mesh&meshId=mesh-1");
        MeshOtaUpdateActivity ota = PanelTestSupport.follow(host, MeshOtaUpdateActivity.class);
        ota.findViewById(R.id.tv_operation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(ota.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String installed = CloudState.get().data.getJSONObject("firmware").getJSONArray("dev-mesh").getJSONObject(0).getString("currentVersion");
        assertEquals("2.1.0", installed);
    }

    @Test
    public void nbDeviceUpdateWaitsForTheDeviceToWake() {
        Activity host = PanelTestSupport.host();
        // Started directly with an intent carrying devId, not through the route.
        host.startActivity(new Intent(host, NBDeviceOTAActivity.class).putExtra("devId", "dev-light"));
        NBDeviceOTAActivity ota = PanelTestSupport.follow(host, NBDeviceOTAActivity.class);
        ota.findViewById(R.id.tv_operation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wake tip shows as soon as the dialog is accepted, with no looper time advanced.
        assertEquals(ota.getString(com.tuya.ota.R.string.ota_nb_wake_tip), ((TextView) ota.findViewById(R.id.tv_bottom_message)).getText().toString());
    }

    private static CompoundButton autoUpdateSwitch(Activity host) {
        PanelTestSupport.route(host, "tuyaSmart://update_firmware?devId=dev-light");
        OTAUpdateActivity ota = PanelTestSupport.follow(host, OTAUpdateActivity.class);
        // The footer holding the switch must be visible for the switch to be usable.
        assertTrue(ota.findViewById(R.id.ll_update_footer).isShown());
        return ota.findViewById(R.id.ota_sb_auto_update);
    }

    @Test
    public void autoUpdateSwitchShowsAndChangesTheDevicesSetting() {
        Activity host = PanelTestSupport.host();
        CompoundButton auto = autoUpdateSwitch(host);
        // The device starts with automatic update on.
        assertTrue(auto.isChecked());
        auto.performClick();
        idleMainLooper();
        assertFalse(CloudState.get().devices.get("dev-light").isAutoUpgrade());
        // A fresh screen reads the changed setting back from the device.
        assertFalse(autoUpdateSwitch(host).isChecked());
    }
}
