/*
 * Opens device screens through PanelTestSupport. route sends a tuyaSmart URL from a host activity,
 * and follow returns the started activity of the given class, so each screen runs with the intent
 * its route built. Tests give RecyclerViews a size before clicking rows, and accept dialogs
 * through ShadowDialog. They check results in TuyaHomeSdk's data, in the screen's result intent or
 * on the clipboard.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Device settings (route "panel_more") and device information (route "device_info") on the cloud
 * stand-in's devices: rename, remove, copy the id; a shared device's settings from its panel.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * Routes to panel_more with the device id in extra_panel_dev_id and returns the settings
     * screen.
     */
    private DevPanelMoreActivity openSettings(Activity host, String devId) {
        PanelTestSupport.route(host, "tuyaSmart://panel_more?extra_panel_dev_id=" + devId);
        return PanelTestSupport.follow(host, DevPanelMoreActivity.class);
    }

    private static void clickRow(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null. The 4000 px height leaves room for the
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleMainLooper();
    }

    @Test
    public void renameChangesTheCloudsNameAndTellsThePanel() {
        DevPanelMoreActivity settings = openSettings(PanelTestSupport.host(), "dev-switch");
        RecyclerView info = settings.findViewById(R.id.recycler_device_info);
        // Row 0 of the info list opens the rename dialog, whose view is the text field.
        clickRow(info, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("Study switch");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals("Study switch", TuyaHomeSdk.getDataInstance().getDeviceBean("dev-switch").getName());

        // Going back hands the new name to the caller in the result intent.
        settings.onBackPressed();
        assertEquals("Study switch", shadowOf(settings).getResultIntent().getStringExtra(PanelMorePresenter.EXTRA_RESULT_CHANGE_TITLE));
    }

    @Test
    public void removeDeletesTheDeviceAndClosesThePanel() {
        DevPanelMoreActivity settings = openSettings(PanelTestSupport.host(), "dev-sensor");
        // Remove asks first. Accepting deletes the device, finishes the screen and sets the
        // need-exit flag for the panel.
        settings.findViewById(R.id.tv_remove_dev).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-sensor"));
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra(PanelMorePresenter.EXTRA_RESULT_NEED_EXIT, false));
    }

    @Test
    public void deviceInfoListsTheDeviceAndCopiesItsId() {
        Activity host = PanelTestSupport.host();
        PanelTestSupport.route(host, "tuyaSmart://device_info?intent_devid=dev-light");
        DevInfoActivity info = PanelTestSupport.follow(host, DevInfoActivity.class);
        RecyclerView rows = info.findViewById(R.id.recycler_dev_info);
        // Laid out by hand as in clickRow, here 2000 px tall.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        // The first row is the device id; its operation text copies the id to the clipboard.
        TextView copy = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_list_operation);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dev-light", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharedDevicesSettingsOfferOnlyRemovingTheShare() {
        Activity host = PanelTestSupport.host();
        PanelTestSupport.route(host, "tuyaSmart://panel?devId=dev-shared");
        SmartDeviceActivity panel = PanelTestSupport.follow(host, SmartDeviceActivity.class);
        // Settings are opened from the panel's toolbar menu item rather than the route.
        panel.getToolBar().getMenu().performIdentifierAction(R.id.action_panel_more, 0);
        DevPanelMoreActivity settings = PanelTestSupport.follow(panel, DevPanelMoreActivity.class);
        assertEquals(settings.getString(R.string.ty_share_delete), ((TextView) settings.findViewById(R.id.tv_remove_dev)).getText().toString());
        // For a shared device, remove reads as deleting the share, and reset and the info list are
        // hidden.
        assertFalse(settings.findViewById(R.id.tv_reset_dev).isShown());
        assertFalse(settings.findViewById(R.id.recycler_device_info).isShown());
    }
}
