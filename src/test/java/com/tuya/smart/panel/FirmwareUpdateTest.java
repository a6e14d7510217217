package com.tuya.smart.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.panel.newota.activity.BaseOtaUpdateActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.view.DynamicProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Firmware update (route "update_firmware"): the cloud's new version is offered, and after the
 * warning the update runs with progress to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @Test
    public void updateRunsWithProgressToTheEnd() {
        Activity host = PanelTestSupport.host();
        PanelTestSupport.route(host, "tuyaSmart://update_firmware?devId=dev-light");
        OTAUpdateActivity ota = PanelTestSupport.follow(host, OTAUpdateActivity.class);
        TextView operation = ota.findViewById(R.id.tv_operation);
        assertEquals(ota.getString(R.string.ota_update_begin), operation.getText().toString());

        operation.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(ota.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, ((DynamicProgressBar) ota.findViewById(R.id.pb_progress)).getProgress());
        String installed = CloudState.get().data.getJSONObject("firmware").getJSONArray("dev-light").getJSONObject(0).getString("currentVersion");
        assertEquals("1.2.0", installed);
        ota.onBackPressed();
        assertEquals(BaseOtaUpdateActivity.OTA_SUCCESS, shadowOf(ota).getResultIntent().getIntExtra("ota_upgrade_state", 0));
        assertTrue(ota.findViewById(R.id.ll_latest_version).isShown());
    }
}
