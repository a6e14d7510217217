/*
 * Tests the detection area editor reached from a live camera panel: the panel's snapshot is
 * awaited, the settings are opened from the panel menu, and Detection alarm leads to an area
 * screen that shows that snapshot. For "dev-ipc" the screen edits a single rectangle, whose
 * dragged corner is saved as percentages in data point 168. For "dev-cam" it is a polygon editor
 * whose areas are added, deleted after confirmation, dragged and saved as a JSON array in data
 * point 241. A third test drives MultiScreenNapShotView directly to check that dragging a
 * rectangle's corner moves its sides and keeps a minimum height. Every touch is sent as a down,
 * one move and an up.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraMultiScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionRegionBean;
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean;
import com.tuya.smart.ipc.panelmore.view.MultiScreenNapShotView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, detection alarm, detection area: the area drawn over the live panel's last snapshot,
 * dragged and saved to the camera's data point.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionAreaTest {

    @After
    public void leaveCameraScreens() {
        // The panel is opened through CameraTestUtils and the settings screens through the camera
        // flow, so both close calls are made.
        CameraTestUtils.closeScreens();
        ActivityUtils.finishCamera();
    }

    /**
     * Fetches the device bean on each call and returns the raw value, which for the area data
     * points is a JSON string.
     */
    private static Object dp(String devId, String id) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get(id);
    }

    /**
     * Watches the camera live until the panel has saved its snapshot, then opens the settings from
     * the panel's menu and goes on to the detection area.
     */
    private static Activity detectionAreaFromLivePanel(String devId) throws Exception {
        // Camera permissions are granted before the panel opens.
        CameraTestUtils.grantCameraPermissions();
        File cover = new File(IPCCameraUtils.silenceSnapshotPath(devId) + "tuya_camera.png");
        // The old snapshot is deleted first, so the wait below passes only once the panel writes a
        // new one.
        cover.delete();
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", devId);
        CameraPanelActivity panel = CameraTestUtils.open(CameraTestUtils.<CameraPanelActivity>route("camera_panel_2", params));
        waitFor("the panel's snapshot", cover::isFile);

        Application app = RuntimeEnvironment.getApplication();
        // The menu item opens a popup window whose settings entry starts the hub. idle then lets
        // that start be recorded before it is read.
        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_qrcode));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.camera_menu_setting).performClick();
        CameraTestUtils.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), started.getComponent().getClassName());
        Activity hub = Robolectric.buildActivity(CameraSettingActivity.class, started).setup().get();
        Activity motion = CameraFeatureSettingsTest.open(hub, "Detection alarm");
        Activity area = CameraFeatureSettingsTest.open(motion, "Detection area");
        // The area screen must show a drawable in its snapshot image view.
        assertNotNull("last snapshot shown", ((ImageView) area.findViewById(R.id.iv_nap_shot)).getDrawable());
        return area;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one down time and use meta state 0. The single move jumps
        // straight to the end point at 50 ms, and the up follows at 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void oneRectangle() throws Exception {
        Activity area = detectionAreaFromLivePanel("dev-ipc");
        assertEquals(CameraScreenNapShotActivity.class, area.getClass());
        View rect = area.findViewById(R.id.snv_drag_view);
        // The view is given a 1000 by 500 size so percentages map to pixels: the corner at 60%,
        // 60% is at 600, 300.
        rect.layout(0, 0, 1000, 500);
        // stored x 10, y 20, 50 wide, 40 high: the bottom right corner is at 60%, 60%
        drag(rect, 600, 300, 800, 450);
        // Dragging to 800, 450 moves the corner to 80%, 90%, so width 80 − 10 = 70 and height 90 −
        // 20 = 70 are expected, with x and y unchanged.
        area.findViewById(R.id.dtv_napshot_save).performClick();
        // The wait keys on xlen reaching 70 because the data point already holds the old area with
        // xlen 50.
        waitFor("area saved", () -> JSON.parseObject((String) dp("dev-ipc", "168")).getIntValue("xlen") == 70);
        JSONObject saved = JSON.parseObject((String) dp("dev-ipc", "168"));
        assertEquals(Arrays.asList(10, 20, 70, 70), Arrays.asList(saved.getIntValue("x"), saved.getIntValue("y"),
                saved.getIntValue("xlen"), saved.getIntValue("ylen")));
        waitFor("screen closed", area::isFinishing);
    }

    @Test
    public void severalPolygons() throws Exception {
        Activity area = detectionAreaFromLivePanel("dev-cam");
        assertEquals(CameraMultiScreenNapShotActivity.class, area.getClass());
        final TextView second = area.findViewById(R.id.tv_area_2);
        // The tab for the second stored area becomes visible once the camera's areas are loaded,
        // while the third tab stays gone.
        waitFor("the camera's two areas", () -> second.getVisibility() == View.VISIBLE);
        assertEquals("Detection area2", second.getText().toString());
        assertEquals(View.GONE, area.findViewById(R.id.tv_area_3).getVisibility());

        // a third area, deleted after a confirmation: Cancel keeps it, Delete removes it
        area.findViewById(R.id.iv_area_add).performClick();
        area.findViewById(R.id.dtv_napshot_delete).performClick();
        // Each delete tap opens a new alert dialog, so the latest one is fetched again after each
        // click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.VISIBLE, area.findViewById(R.id.tv_area_3).getVisibility());
        area.findViewById(R.id.dtv_napshot_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.GONE, area.findViewById(R.id.tv_area_3).getVisibility());

        // the second area (50..90%) is selected: its bottom right corner goes to 70%, 95%
        View areas = area.findViewById(R.id.view_multi_screen_nap_shot);
        // Width and height come from the laid-out view, so 0.9 of each side is the second area's
        // corner at 90%, 90% whatever size the window gives it.
        float w = areas.getWidth();
        float h = areas.getHeight();
        drag(areas, 0.9f * w, 0.9f * h, 0.7f * w, 0.95f * h);
        // The third area is added after the drag, so the drag has already changed the second area.
        area.findViewById(R.id.iv_area_add).performClick();
        assertEquals(View.VISIBLE, area.findViewById(R.id.tv_area_3).getVisibility());
        area.findViewById(R.id.dtv_napshot_save).performClick();
        // The wait keys on an array of three: the two stored areas plus the added one.
        waitFor("areas saved", () -> JSON.parseArray((String) dp("dev-cam", "241")).size() == 3);
        JSONArray saved = JSON.parseArray((String) dp("dev-cam", "241"));
        // Only the dragged corner moves in a polygon, so the points go from
        // 50,50,90,50,90,90,50,90 to 50,50,90,50,70,95,50,90.
        assertEquals(Arrays.asList(50, 50, 90, 50, 70, 95, 50, 90), saved.getJSONObject(1).getJSONArray("points"));
        // The added area is saved with ispoly 1.
        assertEquals(1, saved.getJSONObject(2).getIntValue("ispoly"));
        waitFor("screen closed", area::isFinishing);
    }

    @Test
    public void rectangleCornerKeepsItsShapeAndMinimumSize() {
        // The region is given in percentages, as four corners clockwise from the top left,
        // spanning 40,30 to 60,70.
        CameraMotionRegionBean region = new CameraMotionRegionBean();
        region.setPoints(new Integer[]{40, 30, 60, 30, 60, 70, 40, 70});
        // Sizing the item at 1000 by 1000 makes one percent ten pixels, so the bottom right corner
        // sits at 600, 700.
        CameraPolygonDetectionAreaBean item = CameraPolygonDetectionAreaBean.Companion.initWithSize(1000, 1000, region);
        // The item is marked selected before the view gets it, and the drag below acts on it.
        item.setSelected(true);
        List<CameraPolygonDetectionAreaBean> items = new ArrayList<>(Arrays.asList(item));
        MultiScreenNapShotView view = new MultiScreenNapShotView(RuntimeEnvironment.getApplication(), null);
        view.updateItems(items);
        // The view is laid out at the same 1000 by 1000 the item was sized for.
        view.layout(0, 0, 1000, 1000);

        // the bottom right corner dragged right and above the top: the sides follow, 44px high at least
        drag(view, 600, 700, 900, 100);
        // The corner goes to x 900, which is 90%, and both right-hand points follow. y 100 lies
        // above the top at 300, so the bottom is held at 300 + 44 = 344 px, or 34%, and both
        // bottom points follow.
        assertEquals(Arrays.asList(40, 30, 90, 30, 90, 34, 40, 34), Arrays.asList(item.getCameraMotionRegionBean().getPoints()));
    }
}
