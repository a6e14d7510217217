/*
 * Tests the camera settings hub reached from the panel's settings routes. Both the current and the
 * old router call must start CameraSettingActivity for "dev-ipc", which is then built from the
 * recorded intent. The hub's rows are checked by title, including a spacer row with an empty title
 * that shows no mark and takes no tap, and the Basic features row must start
 * CameraFunctionActivity with the same camera id. A second test renames the camera through the
 * dialog's text field and removes it, checking both changes in the home data. The After hook
 * finishes the camera screens between tests.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.tuya.smart.camera.CameraTestUtils.idle;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera panel's "settings" (route camera_panel_more) opens the hub with the camera's
 * settings; its rows open the settings screens, rename the camera and remove it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {

    @After
    public void leaveCameraScreens() {
        ActivityUtils.finishCamera();
    }
    private static final String DEV = "dev-ipc";

    /**
     * A null route takes the current router call, and any other value takes the old one. Either
     * way the started intent is read from the application's shadow, so it must be the next
     * recorded start; the hub is then built from it and set up through resume.
     */
    private CameraSettingActivity openHub(Application app, String route) {
        if (route == null) {
            UrlRouterUtils.gotoCameraPanelMoreActivity(app, DEV, 1);
        } else {
            UrlRouterUtils.gotoOldCameraPanelMoreActivity(app, DEV, 1);
        }
        // Runs pending work so the start request is recorded before it is read.
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CameraSettingActivity.class, started).setup().get();
    }

    @Test
    public void hubListsTheCamerasSettingsAndOpensThem() {
        Application app = RuntimeEnvironment.getApplication();
        CameraSettingActivity hub = openHub(app, null);
        List<String> titles = SettingRows.titles(hub);
        // The full title list is the failure message, so a missing row shows what the hub listed
        // instead.
        assertTrue(titles.toString(), titles.contains("Basic features"));
        assertTrue(titles.contains("Detection alarm"));
        assertTrue(titles.contains("SD card"));
        assertTrue(titles.contains("Battery"));
        assertTrue(titles.contains("Chime type"));
        assertFalse("no ONVIF on this camera", titles.contains("ONVIF"));
        assertEquals("Hall camera", SettingRows.subTitle(hub, "Device name"));
        View spacer = SettingRows.row(hub, "");
        assertEquals(View.GONE, spacer.findViewById(R.id.tv_setting_mark).getVisibility());
        // performClick returns false when the view has no click listener, which is how the spacer
        // is shown to take no tap.
        assertFalse("the spacer takes no tap", spacer.performClick());

        SettingRows.row(hub, "Basic features").performClick();
        // The hub's own start was already consumed in openHub, so the next recorded start is the
        // one this row caused.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraFunctionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DEV, next.getStringExtra("extra_camera_uuid"));

        // The old route is checked last. The hub it returns is not used; only the assertions
        // inside openHub matter.
        openHub(app, "old");
    }

    @Test
    public void renameAndRemoveTheCamera() throws Exception {
        CameraSettingActivity hub = openHub(RuntimeEnvironment.getApplication(), null);
        SettingRows.row(hub, "Device name").performClick();
        // The latest dialog shown is the rename dialog. Its field is searched for from the
        // window's decor view because the dialog exposes no direct handle to it.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(rename.getWindow().getDecorView()).setText("Porch camera 2");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lasts until the row's subtitle changes. The stored name is checked after it, so
        // both the row and the device bean must follow the rename.
        waitFor("renamed", () -> SettingRows.subTitle(hub, "Device name").equals("Porch camera 2"));
        assertEquals("Porch camera 2", TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getName());

        SettingRows.row(hub, "Remove device").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removal must close the hub, and only then is the device checked as gone from
        // the home data.
        waitFor("camera screens closed", hub::isFinishing);
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(DEV));
    }

    /**
     * Returns the first EditText in depth-first order, or null when there is none. The settings
     * screens test also uses it for the ONVIF password fields.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }
}
