package com.tuya.smart.homefamily;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ListRow;

import com.tuya.homepage.view.tv.activity.DeviceControllerActivity;
import com.tuya.homepage.view.tv.activity.IpcPerviewSelectorActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ActionCard;
import unnamed.HomeRowsFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TV home rows as the launcher's fragment factory builds them: device and camera cards open the
 * device control panel or the camera picker, and the panel sends the D-pad's changes to the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class TvHomeTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActionCard card(HomeRowsFragment rows, String title) {
        for (int r = 0; r < rows.getAdapter().size(); r++) {
            ListRow row = (ListRow) rows.getAdapter().get(r);
            for (int c = 0; c < row.getAdapter().size(); c++) {
                ActionCard card = (ActionCard) row.getAdapter().get(c);
                if (title.equals(((HomeItemUIBean) card.getItemBean()).getTitle())) {
                    return card;
                }
            }
        }
        throw new AssertionError("no card " + title);
    }

    @Test
    public void cardsOpenTheControlPanelWhoseKeysDriveTheDevice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeRowsFragment rows = new HomeRowsFragment();
        HomeRowsFragment.attach(activity, rows);
        rows.setActivity(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rows).commitNow();
        idle();

        rows.getOnItemViewClickedListener().onItemClicked(null, card(rows, "Camera preview"), null, null);
        assertEquals(IpcPerviewSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        rows.getOnItemViewClickedListener().onItemClicked(null, card(rows, "Ceiling light"), null, null);
        Intent panel = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControllerActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("dev-light", panel.getStringExtra("devId"));

        DeviceControllerActivity controller = Robolectric.buildActivity(DeviceControllerActivity.class, panel).setup().get();
        idle();
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-light").getDps().get("20"));
    }
}
