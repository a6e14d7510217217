/*
 * Opens the TV camera grid through the analytics dispatcher the way the TV home does, passing two
 * cameras. It checks that tiles ipc1 and ipc2 play and label their cameras while the empty ipc3
 * cannot take focus, and that focus survives a relayout. camera() builds the PerviewBean entries
 * passed as the serializable "ipcs" extra.
 */
package com.tuya.smart.ipc.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.homepage.view.bean.PerviewBean;
import com.tuya.smart.ipc.camera.tv.perview.activity.TVIpcPerviewActivity;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route TVIPCPerview: the TV's grid plays each camera it is given in its own tile.
 */
@RunWith(RobolectricTestRunner.class)
public class TVIpcPerviewTest {

    private static PerviewBean camera(String devId, String room) {
        // Only devId and room are set; the name shown in a tile, such as Hall camera for dev-ipc,
        // is not set here.
        PerviewBean bean = new PerviewBean();
        bean.setDevId(devId);
        bean.setRoom(room);
        return bean;
    }

    @Test
    public void camerasPlayInTheirTilesAndEmptyTilesTakeNoFocus() throws Exception {
        ArrayList<PerviewBean> ipcs = new ArrayList<>();
        ipcs.add(camera("dev-ipc", "Hall"));
        // With an empty room, tile ipc2's description is just "Online", while ipc1 joins room and
        // status as "Hall | Online".
        ipcs.add(camera("dev-cam", ""));
        Bundle params = new Bundle();
        params.putSerializable("ipcs", ipcs);
        // the TV home opens the grid from its own screen
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The dispatch must start the grid from home, so the intent is read from home's shadow.
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(home, "TVIPCPerview").withParams(params));
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<TVIpcPerviewActivity> controller = Robolectric.buildActivity(TVIpcPerviewActivity.class, started).setup();
        TVIpcPerviewActivity grid = controller.get();

        // Tiles follow list order: ipc1 shows the first bean and ipc2 the second.
        int[] tiles = {R.id.ipc1, R.id.ipc2};
        for (int tile : tiles) {
            // Each tile's Monitor is the first child of its camera_tv_monitor container.
            final Monitor monitor = (Monitor) ((ViewGroup) grid.findViewById(tile).findViewById(R.id.camera_tv_monitor)).getChildAt(0);
            waitFor("frames in a tile", () -> monitor.getFrame() != null);
        }
        assertEquals("Hall camera", ((TextView) grid.findViewById(R.id.ipc1).findViewById(R.id.tv_ipc_name)).getText().toString());
        assertEquals("Hall | Online", ((TextView) grid.findViewById(R.id.ipc1).findViewById(R.id.tv_ipc_desc)).getText().toString());
        assertEquals("Online", ((TextView) grid.findViewById(R.id.ipc2).findViewById(R.id.tv_ipc_desc)).getText().toString());
        assertFalse(grid.findViewById(R.id.ipc3).isFocusable());
        // the chosen tile keeps the focus when the grid lays out again
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The first tile, ipc1, is expected to hold focus after the layout pass.
        assertTrue(grid.findViewById(R.id.ipc1).hasFocus());

        grid.findViewById(R.id.ipc2).requestFocus();
        // Focus is moved to ipc2 and then a layout is requested on ipc1; ipc2 must still hold
        // focus after the looper runs.
        grid.findViewById(R.id.ipc1).requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(grid.findViewById(R.id.ipc2).hasFocus());
        // leaving the grid lets both cameras go
        controller.pause().stop().destroy();
    }
}
