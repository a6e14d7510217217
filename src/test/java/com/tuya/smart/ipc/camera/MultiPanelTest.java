/*
 * Opens the multi-view grid the way a user reaches it from the live panel, then checks cell
 * playback, the double-tap single-camera layout and the settings switch. Every test starts from
 * openFromLivePanel. It sets the current family, opens camera_panel_2 for dev-ipc, picks the
 * multi-view entry from the popup menu and builds the grid activity from the intent that the panel
 * started. cell() and playing() read one grid position through the RecyclerView's layout manager
 * and wait for that cell's Monitor to get a frame. closeScreens runs after each test.
 */
package com.tuya.smart.ipc.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivity;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiSetActivity;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;

import unnamed.ServiceManager;

import static com.tuya.smart.camera.CameraTestUtils.closeScreens;
import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.open;
import static com.tuya.smart.camera.CameraTestUtils.route;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route camera_mutli_panel, sent by the live panel's "multi view" menu: the home's cameras in a
 * 2x2 grid, each cell playing its own camera, and the grid's settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPanelTest {

    @After
    public void close() {
        closeScreens();
    }

    private static CameraMultiPageActivity openFromLivePanel() throws Exception {
        // Permissions and the current family (id 1001, named Home) are set before the panel opens,
        // because the grid is expected to list that family's cameras.
        grantCameraPermissions();
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", "dev-ipc");
        CameraPanelActivity panel = open(route("camera_panel_2", params));
        // Selecting the action_qrcode item opens the popup menu that holds camera_menu_multiview;
        // the popup is read as the latest one on the application shadow.
        panel.onOptionsItemSelected(new RoboMenuItem(R.id.action_qrcode));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.camera_menu_multiview).performClick();
        // getNextStartedActivity consumes the intent, so it is read once and reused to build the
        // grid activity.
        Intent multi = shadowOf(panel).getNextStartedActivity();
        assertEquals(CameraMultiPageActivity.class.getName(), multi.getComponent().getClassName());
        return open(Robolectric.buildActivity(CameraMultiPageActivity.class, multi));
    }

    private static View cell(RecyclerView grid, int position) {
        // Returns null for a position that is not laid out, such as a cell on a page not currently
        // shown; the waitFor lambdas depend on that to wait until a page appears.
        return grid.getLayoutManager().findViewByPosition(position);
    }

    private static void playing(View cell, String name) throws InterruptedException {
        assertEquals(name, ((TextView) cell.findViewById(R.id.multi_tv_name)).getText().toString());
        // The cell's Monitor is the first child of its video container.
        final Monitor monitor = (Monitor) ((ViewGroup) cell.findViewById(R.id.multi_video_view)).getChildAt(0);
        waitFor("frames of " + name, () -> monitor.getFrame() != null);
    }

    @Test
    public void eachCellPlaysItsCamera() throws Exception {
        CameraMultiPageActivity page = openFromLivePanel();
        final RecyclerView grid = page.findViewById(R.id.pg_nvr);
        final TextView title = page.findViewById(R.id.tb_title_view);
        // five cameras at home: two pages, the second one opened on the camera the panel showed
        waitFor("the home's cameras", () -> grid.getAdapter().getItemCount() == 8 && cell(grid, 4) != null);
        assertEquals("Hall camera", title.getText().toString());
        playing(cell(grid, 4), "Hall camera");

        // swiping back shows page 1 in grid order, the first cell focused
        grid.fling(-8000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("page 1", () -> "Living room camera".contentEquals(title.getText()) && cell(grid, 0) != null);
        playing(cell(grid, 0), "Living room camera");
        playing(cell(grid, 1), "Front door");
        // Cell 2 shows the offline text instead of video, so playing() is not called for it.
        assertEquals(page.getString(R.string.equipment_offline), ((TextView) cell(grid, 2).findViewById(R.id.multi_tv_state)).getText().toString());
        playing(cell(grid, 3), "Porch camera");
    }

    private static void tap(View view, long time) {
        // Both events share the same downTime, and the up event follows 50 ms later at the same
        // point, which together make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void doubleTapShowsOneCameraWhoseSnapshotIsShown() throws Exception {
        final CameraMultiPageActivity page = openFromLivePanel();
        final RecyclerView grid = page.findViewById(R.id.pg_nvr);
        waitFor("the grid", () -> cell(grid, 4) != null);
        long now = SystemClock.uptimeMillis();
        // Two taps 150 ms apart on the uptimeMillis clock form the double tap.
        tap(cell(grid, 4), now);
        tap(cell(grid, 4), now + 150);
        // After the double tap, each page holds one camera: five items in total, and the cell at
        // position 4 spans the grid's full width.
        waitFor("one camera a page", () -> grid.getAdapter().getItemCount() == 5 && cell(grid, 4) != null
                && cell(grid, 4).getWidth() == grid.getWidth());
        playing(cell(grid, 4), "Hall camera");

        // the tabs wake up once the focused camera plays; a snapshot of it is shown
        final View snapshot = page.findViewById(R.id.camera_iv_snapshot);
        waitFor("tabs enabled", snapshot::isEnabled);
        snapshot.performClick();
        waitFor("snapshot shown", () -> page.findViewById(R.id.camera_nvr_flv_snapshot).getVisibility() == View.VISIBLE);
        // The snapshot must be the only file in dev-ipc's snapshot directory.
        assertEquals(1, new File(IPCCameraUtils.recordSnapshotPath("dev-ipc")).list().length);
    }

    @Test
    public void settingsPageSavesTheWakeUpSwitch() throws Exception {
        CameraMultiPageActivity page = openFromLivePanel();
        page.findViewById(R.id.menu_set).performClick();
        Intent set = shadowOf(page).getNextStartedActivity();
        CameraMultiSetActivity settings = open(Robolectric.buildActivity(CameraMultiSetActivity.class, set));
        // One click flips the switch. The value stored under camera_multi_wakeup_set in the
        // ipc_multi_wakeup preferences must then read false; it defaults to true when unset, so a
        // switch that was not saved fails the check.
        settings.findViewById(R.id.sb_switch).performClick();
        assertFalse(new SharedPreferencesUtil(settings, "ipc_multi_wakeup").getBooleanValue("camera_multi_wakeup_set", true));
    }
}
