/*
 * Drives the pan-tilt camera's live panel under Robolectric with one test. It opens the panel
 * through a route carrying the camera id and waits for the loading image to hide. It then accepts
 * the firmware dialog and checks that the update screen gets the same device id. Last, it adds a
 * memory point and waits for both the device's data point and the point list to follow.
 */
package com.tuya.smart.camera.blackpanel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.tuya.smart.camera.CameraTestUtils.closeScreens;
import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.idle;
import static com.tuya.smart.camera.CameraTestUtils.open;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live panel (route camera_panel_2) of the pan-tilt camera: the firmware offer on opening and
 * the memory points under the video.
 */
@RunWith(RobolectricTestRunner.class)
public class PtzPanelTest {
    /**
     * Device id passed in the route bundle, and the value the update intent and the device bean
     * lookup are checked against.
     */
    private static final String DEV = "dev-ptz";

    /**
     * Runs after each test, whether it passed or failed, and leaves cleanup to closeScreens.
     */
    @After
    public void closePanel() {
        closeScreens();
    }

    @Test
    public void offersTheNewerFirmwareAndListsAMemoryPointAdded() throws Exception {
        grantCameraPermissions();
        // The panel reads its device from the bundle key extra_camera_uuid.
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        // route is generic, so the explicit type argument fixes what open returns and no cast is
        // needed for the panel.
        CameraPanelActivity panel = open(CameraTestUtils.<CameraPanelActivity>route("camera_panel_2", params));
        // Held in a final local so the lambda passed to waitFor can read it.
        final View loading = panel.findViewById(R.id.camera_loading_img);
        // Only GONE satisfies this check; an INVISIBLE loading image would keep the wait going.
        waitFor("live video", () -> loading.getVisibility() == View.GONE);

        // the cloud has firmware 1.3.0 for this camera: the panel offers it and opens the update
        waitFor("firmware offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // getLatestAlertDialog gives the most recently shown dialog, so a later dialog would
        // replace the firmware offer here.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("1.3.0"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the started activities are read.
        idle();
        Intent update;
        // Started activities form a queue, so entries that are not the update screen are taken and
        // skipped. If panel code started X and then OTAUpdateActivity, the first pass takes X and
        // the second stops. An emptied queue leaves update null, and the extra lookup below
        // throws.
        do {
            update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (update != null && !OTAUpdateActivity.class.getName().equals(update.getComponent().getClassName()));
        assertEquals(DEV, update.getStringExtra("devId"));

        // the cloud lists point 1; "Add point" keeps the view as point 2, which is listed too
        final RecyclerView points = panel.findViewById(R.id.camera_rv_cloud_points);
        // Waiting for exactly one point first means the later count of two can only come from the
        // added point.
        waitFor("points listed", () -> points.getAdapter().getItemCount() == 1);
        panel.findViewById(R.id.camera_tv_cloud_point_add).performClick();
        // Comparing as "2".equals keeps a missing data point (null) as a plain false, so the wait
        // goes on instead of throwing.
        waitFor("point 2 kept", () -> "2".equals(TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps().get("178")));
        waitFor("point 2 listed", () -> points.getAdapter().getItemCount() == 2);
    }
}
