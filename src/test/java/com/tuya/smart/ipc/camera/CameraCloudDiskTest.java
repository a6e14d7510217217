/*
 * Tests route camera_cloud_disk through the open helper for two devices. For dev-station, the
 * activated disk shows its plan, capacity and channel use. Switching on a second camera brings up
 * the limit dialog. The expired data link opens the manager page, whose orders link starts a page
 * whose extras include the orders address. For dev-cam, the buy panel appears with the
 * not-activated title.
 */
package com.tuya.smart.ipc.camera;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskManagerActivity;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route camera_cloud_disk: the station's cloud disk, its sub-device switches and its management page.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudDiskTest {

    /**
     * Routes with the device id as extra_camera_uuid and returns the set-up activity.
     */
    private static CameraCloudDiskActivity open(String devId) throws Exception {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", devId);
        return CameraTestUtils.<CameraCloudDiskActivity>route("camera_cloud_disk", params).setup().get();
    }

    @Test
    public void activatedDiskShowsCapacityDevicesAndOpensTheManagementPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraCloudDiskActivity page = open("dev-station");
        final RecyclerView devices = page.findViewById(R.id.camera_cloud_disk_rv_devices);
        // Waits until the sub-device list holds two entries, which means the disk data has loaded.
        waitFor("sub-devices", () -> devices.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.camera_cloud_disk_opend).getVisibility());
        assertEquals("Cloud disk 64G", ((TextView) page.findViewById(R.id.camera_cloud_disk_txt_service_name)).getText().toString());
        // Capacity is shown with one decimal, 16.0 used of 64.0 GB, and the channel line shows 1
        // of 1 in use.
        assertEquals("Used 16.0GB/64.0GB", ((TextView) page.findViewById(R.id.camera_cloud_disk_capacity)).getText().toString());
        assertEquals("Used 1/1", ((TextView) page.findViewById(R.id.camera_cloud_disk_txt_left_ch)).getText().toString());

        // the plan takes one camera: switching on the second one is refused
        devices.measure(0, 0);
        // Laid out at 1000 by 1000 so that both rows exist; the second row's switch is clicked and
        // the limit dialog is awaited.
        devices.layout(0, 0, 1000, 1000);
        devices.getChildAt(1).findViewById(R.id.camera_cloud_disk_sb_device).performClick();
        waitFor("limit dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        page.findViewById(R.id.camera_cloud_disk_txt_expired_data).performClick();
        // The manager page is started on the application's shadow rather than on the activity's.
        Intent manage = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraCloudDiskManagerActivity.class.getName(), manage.getComponent().getClassName());
        CameraCloudDiskManagerActivity manager = Robolectric.buildActivity(CameraCloudDiskManagerActivity.class, manage).setup().get();
        final TextView status = manager.findViewById(R.id.camera_cloud_disk_txt_service_status);
        // Waits until the status text reads "Renew", which shows that the service state has
        // loaded.
        waitFor("service status", () -> "Renew".contentEquals(status.getText()));
        manager.findViewById(R.id.camera_cloud_disk_txt_order_check).performClick();
        waitFor("orders page", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Only checks that the string form of the extras contains the order path, so any extra
        // holding localhost/cloud-storage/order passes.
        assertTrue(String.valueOf(shadowOf(app).getNextStartedActivity().getExtras()).contains("localhost/cloud-storage/order"));
    }

    @Test
    public void diskNeverBoughtShowsTheBuyPanel() throws Exception {
        // dev-cam's disk was never bought, so the unopened panel must become visible with the
        // not-activated title.
        CameraCloudDiskActivity page = open("dev-cam");
        final View unopened = page.findViewById(R.id.camera_cloud_disk_unopend);
        waitFor("buy panel", () -> unopened.getVisibility() == View.VISIBLE);
        assertEquals("Cloud disk not activated", ((TextView) page.findViewById(R.id.cloud_disk_txt_service_title)).getText().toString());
    }
}
