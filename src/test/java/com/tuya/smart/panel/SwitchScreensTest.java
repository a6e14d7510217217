/*
 * Opens the switch screens through their own static openers or a direct intent rather than the
 * router, then drives them as a user would. The texts helper collects the text of every TextView
 * in a view tree. This lets the tests find rows and check content without layout ids. The picker
 * test chains two screens: the switch screen's result is fed back to the device picker, which then
 * finishes with a result of its own.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.panel.base.activity.DevMultiLinkActivity;
import com.tuya.smart.panel.base.activity.DevMultiSmartDevicesActivity;
import com.tuya.smart.panel.base.activity.DevSyncControlActivity;
import com.tuya.smart.panel.base.activity.PanelSmartDeviceSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The switch screens, from their own openers: the multi-switch link pager, the device and switch
 * picker, and the sync control of a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchScreensTest {

    /**
     * Walks depth first and takes children in index order, so texts appear in view-tree order.
     * Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Measures and lays out first, because holders exist only after layout.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleMainLooper();
    }

    @Test
    public void multiLinkShowsTheSwitchAndItsLinkedDevices() {
        Activity host = PanelTestSupport.host();
        // The static opener starts the screen from host, and follow builds it from that started
        // intent.
        DevMultiLinkActivity.gotoDevLinkActivity(host, "dev-switch");
        DevMultiLinkActivity links = PanelTestSupport.follow(host, DevMultiLinkActivity.class);
        // The screen's title is the switch's name.
        assertEquals("Desk switch", links.getTitle().toString());
        List<String> shown = texts(links.findViewById(R.id.panel_current_switch_item));
        assertTrue(shown.toString(), shown.contains("Ceiling light"));
    }

    @Test
    public void pickerReturnsTheChosenDevicesSwitch() {
        // Called only for its setup, the native library test mode and the current home; the
        // activity it returns is not used.
        PanelTestSupport.host();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment caller = new Fragment();
        // The picker is opened from a fragment, so the fragment must first be attached. follow
        // then reads the intent that the fragment's activity started.
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        DevMultiSmartDevicesActivity.gotoDevMultiSmartActivity(caller, "dev-switch", new ArrayList<String>());
        DevMultiSmartDevicesActivity devices = PanelTestSupport.follow(host, DevMultiSmartDevicesActivity.class);
        LinearLayout content = devices.findViewById(R.id.ll_panel_content);
        // Takes the device list as the last child of the content layout.
        RecyclerView list = (RecyclerView) content.getChildAt(content.getChildCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Only children already laid out are scanned. Each row whose texts include Ceiling light
        // is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Ceiling light")) {
                list.getChildAt(i).performClick();
            }
        }
        PanelSmartDeviceSwitchActivity switches = PanelTestSupport.follow(devices, PanelSmartDeviceSwitchActivity.class);
        click((RecyclerView) switches.findViewById(R.id.recycler_device_switch_info), 0);
        assertTrue(switches.isFinishing());
        Intent chosen = shadowOf(switches).getResultIntent();
        // Row 0 returns dp id "20" as a string extra.
        assertEquals("20", chosen.getStringExtra("dpId"));

        // Delivers the switch screen's result to the picker, as the system would once that screen
        // finishes.
        shadowOf(devices).receiveResult(switches.getIntent(), Activity.RESULT_OK, chosen);
        // The picker answers with the chosen row's device, dev-light, and closes.
        assertEquals("dev-light", shadowOf(devices).getResultIntent().getStringExtra("devId"));
        assertTrue(devices.isFinishing());
    }

    @Test
    public void syncControlSavesTheCheckedGroup() {
        Activity host = PanelTestSupport.host();
        host.startActivity(new Intent(host, DevSyncControlActivity.class).putExtra("devId", "dev-light"));
        DevSyncControlActivity sync = PanelTestSupport.follow(host, DevSyncControlActivity.class);
        click((RecyclerView) sync.findViewById(R.id.ry_devices), 0);
        // Tapping the menu title saves the checked groups.
        sync.findViewById(R.id.menu_title).performClick();
        idleMainLooper();
        // Checking row 0 stores group 3001 as the only id, written as a JSON array of strings.
        assertEquals("[\"3001\"]", CloudState.get().data.getJSONObject("syncControls").getJSONObject("dev-light").getJSONArray("groupIds").toJSONString());
        assertTrue(sync.isFinishing());
    }
}
