/*
 * Opens a device's settings screen through the panel_more route and clicks its rows to reach the
 * network check, room selection and linked-device screens. It then checks what those screens show
 * or store in the cloud state. A room change is also checked on a home page fragment added before
 * the change, which must then show the device under its new room tab. The shared click helper
 * measures and lays out a list, clicks one row and runs the pending main-looper work.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevLinkActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The device settings rows that open further screens: network check, room (which the home page
 * follows) and linked devices.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    /**
     * View holders exist only after layout. Idling afterwards lets the click's posted work and any
     * started screen settle before the caller looks.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleMainLooper();
    }

    /**
     * Puts the device id in the query string and returns the settings screen the route started.
     */
    private static DevPanelMoreActivity settings(String devId) {
        Activity host = PanelTestSupport.host();
        PanelTestSupport.route(host, "tuyaSmart://panel_more?extra_panel_dev_id=" + devId);
        return PanelTestSupport.follow(host, DevPanelMoreActivity.class);
    }

    @Test
    public void networkCheckReportsAStableOnlineDevice() {
        DevPanelMoreActivity settings = settings("dev-light");
        // Row 1 of the info list opens the network check.
        click((RecyclerView) settings.findViewById(R.id.recycler_device_info), 1);
        NetworkCheckActivity check = PanelTestSupport.follow(settings, NetworkCheckActivity.class);
        // dev-light must be reported with the good-network text.
        assertEquals(check.getString(R.string.ty_dndr_good), ((TextView) check.findViewById(R.id.tv_net_state)).getText().toString());
    }

    @Test
    public void roomRowMovesTheDeviceToAnotherRoomAndTheHomePageFollows() {
        // The home page fragment is attached before the room changes, so the test sees it update
        // rather than load fresh.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbsHomePageViewService pages = (AbsHomePageViewService) ServiceManager.getInstance().getService(AbsHomePageViewService.class.getName());
        // commitNow attaches the fragment synchronously, so its views exist right away.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages.getHomepageFragment()).commitNow();
        idleMainLooper();
        DevPanelMoreActivity settings = settings("dev-light");
        click((RecyclerView) settings.findViewById(R.id.recycler_device_info), 2);
        ConfigPositionActivity rooms = PanelTestSupport.follow(settings, ConfigPositionActivity.class);
        // Picks row 1, which the check below expects to be Hall.
        click((RecyclerView) rooms.findViewById(R.id.recycler_rooms), 1);
        PanelTestSupport.save(rooms);
        assertEquals("Hall", TuyaHomeSdk.getDataInstance().getDeviceRoomBean("dev-light").getName());
        assertTrue(rooms.isFinishing());

        ArrayList<View> hall = new ArrayList<>();
        // Finds the Hall tab by its text within the home page's room tab strip.
        home.findViewById(com.tuya.smart.homepage.view.classic.R.id.ll_room_tabs).findViewsWithText(hall, "Hall", View.FIND_VIEWS_WITH_TEXT);
        hall.get(0).performClick();
        idleMainLooper();
        ArrayList<View> shown = new ArrayList<>();
        home.findViewById(android.R.id.content).findViewsWithText(shown, "Ceiling light", View.FIND_VIEWS_WITH_TEXT);
        // After switching to the Hall tab, exactly one view shows Ceiling light.
        assertEquals(1, shown.size());
    }

    @Test
    public void linkedDevicesAreListed() {
        DevPanelMoreActivity settings = settings("dev-switch");
        // Row 0 of the more list opens the linked devices.
        click((RecyclerView) settings.findViewById(R.id.recycler_panel_more), 0);
        DevLinkActivity links = PanelTestSupport.follow(settings, DevLinkActivity.class);
        assertEquals(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-switch").getName(),
                ((TextView) links.findViewById(R.id.tv_dev_name)).getText().toString());
        // isShown is true only when the list and all of its ancestors are visible.
        assertTrue(links.findViewById(R.id.rv_link_list).isShown());
    }

    @Test
    public void removingALinkRemovesThatRowsDeviceWhenAnEarlierLinkIsNotShown() {
        // Puts dev-gone ahead of dev-light in dev-switch's stored links. Per the test's name, that
        // earlier link is not shown as a row.
        CloudState.get().data.getJSONObject("deviceLinks").put("dev-switch", new JSONArray(Arrays.<Object>asList("dev-gone", "dev-light")));
        DevPanelMoreActivity settings = settings("dev-switch");
        click((RecyclerView) settings.findViewById(R.id.recycler_panel_more), 0);
        DevLinkActivity links = PanelTestSupport.follow(settings, DevLinkActivity.class);
        RecyclerView list = links.findViewById(R.id.rv_link_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        ArrayList<View> delete = new ArrayList<>();
        // Finds the delete control inside the list's child at index 1.
        list.getChildAt(1).findViewsWithText(delete, links.getString(R.string.ty_delete), View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        idleMainLooper();
        // Only dev-light is removed, and dev-gone stays. So delete acted on that row's device, not
        // on the same index in the stored array.
        assertEquals(Arrays.asList("dev-gone"), CloudState.get().data.getJSONObject("deviceLinks").getJSONArray("dev-switch"));
    }
}
