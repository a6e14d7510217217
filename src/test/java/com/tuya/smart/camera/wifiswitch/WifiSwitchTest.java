package com.tuya.smart.camera.wifiswitch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.wifiswitch.activity.ConnectNetworkActivity;
import com.tuya.smart.camera.wifiswitch.activity.DeviceMessageActivity;
import com.tuya.smart.camera.wifiswitch.activity.WifiLinkingActivity;
import com.tuya.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.tuya.smart.camera.CameraTestUtils.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera's Wi-Fi switch (route camera_wifi_switch), on the stand-in camera dev-ipc, which is on
 * "Home" and sees "Office" and "Garage".
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSwitchTest {
    private static final String DEV = "dev-ipc";

    private static Intent screen(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_camera_uuid", DEV);
    }

    @Test
    public void routeShowsTheCurrentNetworkAndOffersTheOthers() throws Exception {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", DEV);
        DeviceMessageActivity info = CameraTestUtils.<DeviceMessageActivity>route("camera_wifi_switch", params).setup().get();
        idle();
        assertEquals("Home", ((TextView) info.findViewById(R.id.tv_current)).getText().toString());
        assertEquals("72%", ((TextView) info.findViewById(R.id.tv_strength)).getText().toString());

        info.findViewById(R.id.rl_switch).performClick();
        WifiSwitchActivity switcher = Robolectric.buildActivity(WifiSwitchActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = switcher.findViewById(R.id.rv_wifi_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Office and Garage, then the manual-add row
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Office", ((TextView) row.itemView.findViewById(R.id.tv_item_wifi_name)).getText().toString());
        row.itemView.findViewById(R.id.rl_wifi_item).performClick();
        Intent picked = shadowOf(switcher).getNextStartedActivity();
        assertEquals(ConnectNetworkActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals("Office", picked.getStringExtra("name"));
    }

    @Test
    public void shortPasswordIsRefusedAndTheRightOneLinksTheCamera() {
        ConnectNetworkActivity form = Robolectric.buildActivity(ConnectNetworkActivity.class,
                screen(ConnectNetworkActivity.class).putExtra("from", 102).putExtra("name", "Office")).setup().get();
        EditText password = form.findViewById(R.id.et_wifi_password);
        password.setText("short");
        form.findViewById(R.id.rl_wifi_link).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.ipc_settings_switch_wf_connecting_invalid_code_1),
                shadowOf(refused).getMessage().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        password.setText("office-pass-2");
        form.findViewById(R.id.rl_wifi_link).performClick();
        Intent linking = shadowOf(form).getNextStartedActivity();
        WifiLinkingActivity link = Robolectric.buildActivity(WifiLinkingActivity.class, linking).setup().get();
        idle();
        assertEquals(100, shadowOf(link).getResultCode());
        assertTrue(link.isFinishing());
        DeviceMessageActivity info = Robolectric.buildActivity(DeviceMessageActivity.class, screen(DeviceMessageActivity.class)).setup().get();
        idle();
        assertEquals("Office", ((TextView) info.findViewById(R.id.tv_current)).getText().toString());
    }
}
