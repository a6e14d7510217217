package com.tuya.smart.camera.whitepanel;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tuya.smart.camera.whitepanel.activity.CameraSelectBellTypeActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.tuya.smart.camera.CameraTestUtils.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doorbell's chime type picker (request 910 of the white panel) on dev-ipc, whose chime is
 * mechanical with a 3 s run time (range 1..10).
 */
@RunWith(RobolectricTestRunner.class)
public class ChimeTypeTest {
    private static final String DEV = "dev-ipc";

    @Test
    public void digitalChimeWithALongerRunTimeGoesToTheDevice() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        CameraSelectBellTypeActivity.gotoSelectBellTypeActivity(DEV, panel, 910);
        CameraSelectBellTypeActivity picker = Robolectric.buildActivity(CameraSelectBellTypeActivity.class,
                shadowOf(panel).getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) picker.findViewById(R.id.cb_mechanical)).isChecked());
        assertEquals(View.GONE, picker.findViewById(R.id.rl_chime_run_time).getVisibility());

        picker.findViewById(R.id.digital_layout).performClick();
        assertTrue(((CheckBox) picker.findViewById(R.id.cb_digital)).isChecked());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rl_chime_run_time).getVisibility());
        picker.findViewById(R.id.iv_add_time).performClick();
        assertEquals(picker.getString(R.string.ipc_chime_run_time, "4"),
                ((TextView) picker.findViewById(R.id.tv_run_time)).getText().toString());

        picker.findViewById(R.id.bt_chime_finish).performClick();
        idle();
        Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps();
        assertEquals("1", String.valueOf(dps.get("165")));
        assertEquals("4", String.valueOf(dps.get("166")));
        assertTrue(picker.isFinishing());
    }
}
