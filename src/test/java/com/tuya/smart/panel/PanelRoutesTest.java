/*
 * Routes the panel module's URLs from a host screen and checks what each one produces. The results
 * are an event on the SDK event bus, a settings screen for a group, and a group device editor that
 * saves membership. Screens are followed from the intent the route started. Lists are measured and
 * laid out before rows are clicked, so their view holders exist.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneAutoEventData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The panel module's other routes: "panelAction" events, "more" (settings of a device or group)
 * and the group device editor "group".
 */
@RunWith(RobolectricTestRunner.class)
public class PanelRoutesTest {

    /**
     * Collects every event the SDK event bus hands to its public onEvent method, so the test can
     * count them.
     */
    public static class AutoListener {
        final List<SceneAutoEventData> events = new ArrayList<>();

        public void onEvent(SceneAutoEventData data) {
            events.add(data);
        }
    }

    @Test
    public void panelActionPostsTheSceneEvent() {
        AutoListener listener = new AutoListener();
        // Registered before routing, so the posted event is not missed.
        TuyaSdk.getEventBus().register(listener);
        PanelTestSupport.route(PanelTestSupport.host(), "tuyaSmart://panelAction?action=autoEvent");
        idleMainLooper();
        assertEquals(1, listener.events.size());
        // The URL gives no scene id, and the event arrives with an empty one.
        assertEquals("", listener.events.get(0).getSceneId());
    }

    @Test
    public void moreOpensGroupSettingsForAGroup() {
        Activity host = PanelTestSupport.host();
        Bundle params = new Bundle();
        params.putLong("extra_panel_group_id", 3001);
        PanelTestSupport.route(host, "tuyaSmart://more", params);
        GroupPanelMoreActivity settings = PanelTestSupport.follow(host, GroupPanelMoreActivity.class);
        RecyclerView info = settings.findViewById(R.id.recycler_device_info);
        // Group 3001's settings show exactly two rows in the device info list.
        assertEquals(2, info.getAdapter().getItemCount());
    }

    @Test
    public void meshGroupSettingsCloseWhenTheGroupIsGone() {
        Activity host = PanelTestSupport.host();
        Bundle params = new Bundle();
        // Type 7 with group 9999, which the home data does not hold, makes the settings screen
        // finish as soon as it opens.
        params.putInt("extra_panel_more_type", 7);
        params.putLong("extra_panel_group_id", 9999);
        PanelTestSupport.route(host, "tuyaSmart://more", params);
        assertTrue(PanelTestSupport.follow(host, GroupPanelMoreActivity.class).isFinishing());
    }

    @Test
    public void groupEditorRemovesAnUncheckedDeviceAndKeepsTheUnlisted() {
        Activity host = PanelTestSupport.host();
        Bundle params = new Bundle();
        params.putLong("groupId", 3001);
        PanelTestSupport.route(host, "tuyaSmart://group", params);
        GroupDeviceListActivity editor = PanelTestSupport.follow(host, GroupDeviceListActivity.class);
        RecyclerView list = editor.findViewById(R.id.lv_group_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Position 0 is a listed member; clicking it unchecks that member before save.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PanelTestSupport.save(editor);
        List<String> members = new ArrayList<>();
        for (com.tuya.smart.sdk.bean.DeviceBean device : TuyaHomeSdk.getDataInstance().getGroupBean(3001).getDeviceBeans()) {
            members.add(device.getDevId());
        }
        // The mesh bulb, of another product, is not listed and stays.
        assertEquals(List.of("dev-mesh"), members);
        assertTrue(editor.isFinishing());
    }
}
