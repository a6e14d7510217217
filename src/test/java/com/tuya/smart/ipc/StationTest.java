/*
 * Tests the base station routes for device dev-station. ipc_base_station lists two sub-cameras,
 * updates a row's battery from a sub-device dp push, and toggles dp 185 from its menu.
 * ipc_base_station_storage shows the storage, switches it to the hard disk through the select
 * screen, and formats the SD card from the detail screen. A format with dp 191 set to -2001 must
 * report failure. dps() drains the main looper before each read, and confirmLatestDialog presses
 * the positive button of the newest dialog.
 */
package com.tuya.smart.ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;
import com.tuya.smart.ipc.station.activity.CameraStationDeviceStorageDetailActivity;
import com.tuya.smart.ipc.station.activity.CameraStationDeviceStorageSelectActivity;
import com.tuya.smart.ipc.station.activity.CameraStationStorageManageActivity;
import com.tuya.smart.sdk.api.ISubDevListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.tuya.smart.camera.CameraTestUtils.idle;
import static com.tuya.smart.camera.CameraTestUtils.route;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Routes ipc_base_station and ipc_base_station_storage on the stand-in base station.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTest {
    /**
     * Device id passed as extra_camera_uuid to every route and used for every dp read.
     */
    private static final String STATION = "dev-station";

    /**
     * Builds a fresh Bundle on each call, so no route's extras are shared with another.
     */
    private static Bundle station() {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", STATION);
        return params;
    }

    /**
     * Drains the main looper, then returns the station's live dp map from the SDK cache; writing
     * to it changes what the screens read.
     */
    private static Map<String, Object> dps() {
        idle();
        return TuyaHomeSdk.getDataInstance().getDeviceBean(STATION).getDps();
    }

    /**
     * Presses the positive button of the newest AlertDialog, so each call must follow the click
     * that opened that dialog.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsSubCamerasWithBatteryAndTogglesTheSiren() throws Exception {
        CameraStationActivity home = (CameraStationActivity) route("ipc_base_station", station()).setup().visible().get();
        final RecyclerView list = home.findViewById(R.id.station_list);
        // The list becomes visible only after the sub-cameras have loaded.
        waitFor("sub-cameras", () -> list.getVisibility() == View.VISIBLE);
        list.measure(0, 0);
        // Laid out 4000 high so that both rows are created as children.
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Porch camera", ((TextView) list.getChildAt(0).findViewById(R.id.device_name_Txt)).getText().toString());

        // Calls every ISubDevListener registered for the station in CloudState with a dp update
        // for sub-device "1", where 145 is 80. The first row must then show 80%.
        for (ISubDevListener l : CloudState.get().listeners(STATION, ISubDevListener.class)) {
            l.onSubDevDpUpdate("1", "{\"145\":80,\"146\":0,\"126\":1}");
        }
        idle();
        // Laid out again so that the rebound first row shows the new value.
        list.layout(0, 0, 1080, 4000);
        assertEquals("80%", ((TextView) list.getChildAt(0).findViewById(R.id.device_power_Txt)).getText().toString());

        // The first toggle needs the confirmation dialog and must set dp 185 to true; the second
        // has no dialog and must set it back to false.
        shadowOf(home).clickMenuItem(R.id.action_state);
        confirmLatestDialog();
        waitFor("siren on", () -> Boolean.TRUE.equals(dps().get("185")));
        shadowOf(home).clickMenuItem(R.id.action_state);
        waitFor("siren off", () -> Boolean.FALSE.equals(dps().get("185")));
    }

    @Test
    public void choosesTheStorageAndFormatsIt() throws Exception {
        CameraStationStorageManageActivity manage = (CameraStationStorageManageActivity) route("ipc_base_station_storage", station()).setup().get();
        idle();
        // The manage page starts with the SD card storage name.
        assertEquals(manage.getString(R.string.ipc_bases_storage_sdcard), ((TextView) manage.findViewById(R.id.storage_device_name)).getText().toString());

        manage.findViewById(R.id.station_name_rl).performClick();
        Intent select = shadowOf(manage).getNextStartedActivity();
        CameraStationDeviceStorageSelectActivity selector = Robolectric.buildActivity(CameraStationDeviceStorageSelectActivity.class, select).setup().get();
        // Choosing the hard disk on the select screen must write "1" to dp 187 and then show its
        // tick.
        selector.findViewById(R.id.station_hdd_rl).performClick();
        waitFor("hard disk chosen", () -> "1".equals(dps().get("187")));
        waitFor("hard disk ticked", () -> selector.findViewById(R.id.iv_checked_hdd).getVisibility() == View.VISIBLE);

        manage.findViewById(R.id.station_sdcard_rl).performClick();
        Intent detail = shadowOf(manage).getNextStartedActivity();
        CameraStationDeviceStorageDetailActivity storage = Robolectric.buildActivity(CameraStationDeviceStorageDetailActivity.class, detail).setup().get();
        idle();
        // The SD card detail shows the total with two decimals, as 30.00 GB.
        assertEquals("30.00 GB", ((TextView) storage.findViewById(R.id.storage_total_value)).getText().toString());

        storage.findViewById(R.id.storage_format).performClick();
        confirmLatestDialog();
        waitFor("format sent", () -> Boolean.TRUE.equals(dps().get("190")));
        // Advances the main looper by four seconds of virtual time so that the result toast after
        // the format has time to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ShadowToast.showedToast(storage.getString(R.string.pps_format_succeed)));
    }

    @Test
    public void aFormatThatFailsIsReportedAsFailed() throws Exception {
        // dp 191 is set to -2001 before the detail screen opens. After the format, the test
        // expects the failure toast and no success toast.
        dps().put("191", -2001);
        // Opens the detail screen directly with selectStorage 0 instead of going through the
        // manage page.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), CameraStationDeviceStorageDetailActivity.class)
                .putExtra("extra_camera_uuid", STATION).putExtra("selectStorage", 0);
        CameraStationDeviceStorageDetailActivity storage = Robolectric.buildActivity(CameraStationDeviceStorageDetailActivity.class, detail).setup().get();
        idle();
        storage.findViewById(R.id.storage_format).performClick();
        confirmLatestDialog();
        waitFor("format sent", () -> Boolean.TRUE.equals(dps().get("190")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ShadowToast.showedToast(storage.getString(R.string.fail)));
        assertFalse(ShadowToast.showedToast(storage.getString(R.string.pps_format_succeed)));
    }
}
