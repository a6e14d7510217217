/*
 * Opens route camera_preset_point for dev-ptz with camera permissions granted and taps the second
 * of three listed points. The tap must start the preview screen with point "2". The preview waits
 * for live video and for dp 179 to read "2". The save menu action must then write "2" to dp 178.
 * dps() drains the main looper before each read.
 */
package com.tuya.smart.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.idle;
import static com.tuya.smart.camera.CameraTestUtils.route;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route camera_preset_point: the device's preset points, and moving the camera to one.
 */
@RunWith(RobolectricTestRunner.class)
public class PresetPointTest {

    @Test
    public void listsPointsAndMovesTheCameraToTheOneTapped() throws Exception {
        grantCameraPermissions();
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", "dev-ptz");
        // The route helper returns a controller that is set up and made visible here, so the list
        // can lay out its rows.
        CameraPresetPointActivity list = (CameraPresetPointActivity) route("camera_preset_point", params).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.rv_preset_point_list);
        // Measured with zero specs and laid out at 1000 by 1000 so the RecyclerView creates its
        // children; child 1 is the second point.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.getChildAt(1).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        // The tapped row passes its point id as the string extra point; the second row gives "2".
        assertEquals("2", next.getStringExtra("point"));
        CameraPresetPointPreviewActivity preview = Robolectric.buildActivity(CameraPresetPointPreviewActivity.class, next).setup().get();
        final View loading = preview.findViewById(R.id.camera_loading_img);
        // First waits for the loading image to be gone, then waits until dp 179 equals "2".
        waitFor("live video", () -> loading.getVisibility() == View.GONE);
        waitFor("camera moved", () -> "2".equals(dps().get("179")));

        ((Toolbar) preview.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_preset_save, 0);
        // The save menu action must write the same point id, "2", to dp 178.
        waitFor("point saved", () -> "2".equals(dps().get("178")));
    }

    /**
     * Drains the main looper before reading so that writes posted there are visible, then returns
     * the live dp map of dev-ptz from the SDK cache.
     */
    private static java.util.Map<String, Object> dps() {
        idle();
        return TuyaHomeSdk.getDataInstance().getDeviceBean("dev-ptz").getDps();
    }
}
