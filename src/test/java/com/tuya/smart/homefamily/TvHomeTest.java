/*
 * Tests the TV home opened by route tv_home with the television qualifier. tvHome() routes from a
 * plain activity, builds HomeTabTVActivity from the started intent, and clears the starts made
 * during setup. It then returns the launcher fragment by tag. card() and shows() find items by
 * title or text. Clicks go straight to the fragments' item listeners. Device state is read back
 * from the TuyaHomeSdk device cache after key presses.
 */
package com.tuya.smart.homefamily;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ListRow;

import com.tuya.homepage.view.tv.activity.DeviceControllerActivity;
import com.tuya.homepage.view.tv.activity.IpcPerviewSelectorActivity;
import com.tuya.smart.homepage.view.bean.PerviewBean;
import com.tuya.smart.ipc.camera.tv.perview.activity.TVIpcPerviewActivity;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.hometab.tv.HomeTabTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.ActionCard;
import unnamed.HomeRowsFragment;
import unnamed.IpcPerviewSelectorFragment;
import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TV home (route tv_home) shows the launcher's scene and device rows: device and camera cards open the
 * device control panel or the camera picker, and the panel sends the D-pad's changes to the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class TvHomeTest {

    /**
     * Runs the tasks queued on the main looper so that routing, fragment setup and key handling
     * finish before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans each ListRow of the rows fragment, column by column, and returns the first ActionCard
     * whose HomeItemUIBean title equals the given title. Otherwise it throws an AssertionError
     * naming the title. Rows and items are cast without checks, so any other type raises a
     * ClassCastException.
     */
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

    /**
     * The launcher of the TV home that route tv_home opens.
     */
    private static BrowseSupportFragment tvHome() {
        // Routes with null extras and request code -1, then builds the TV activity from the intent
        // that the route started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(host, "tuyaSmart://tv_home", null, -1);
        idle();
        HomeTabTVActivity activity = Robolectric.buildActivity(HomeTabTVActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // Clears the starts made during setup so that each test's getNextStartedActivity sees only
        // the starts caused by its own clicks.
        shadowOf(activity).clearNextStartedActivities();
        return (BrowseSupportFragment) activity.getSupportFragmentManager().findFragmentByTag("launcher_fragment");
    }

    /**
     * Depth-first search that returns true when a TextView's text equals the given text exactly
     * and recurses only into ViewGroup children; other views give false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scenesTabShowsTheHomesScenes() {
        BrowseSupportFragment launcher = tvHome();
        // Selects header position 0 and then lays out the main fragment's view at a fixed 1920 by
        // 1080, so its items bind before the text search.
        launcher.setSelectedPosition(0);
        idle();
        View scenes = launcher.getMainFragment().getView();
        scenes.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 1920, 1080);
        assertTrue(shows(scenes, "Good night"));
    }

    @Test
    public void backOnTheHeaderColumnGoesToTheSystemHome() {
        BrowseSupportFragment launcher = tvHome();
        // Moves to the headers column first. Back pressed there must be consumed and must start an
        // intent in the home category.
        launcher.startHeadersTransition(true);
        idle();
        Activity activity = launcher.getActivity();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void tvHomeRouteShowsRowsWhoseCardsOpenTheControlPanelWhoseKeysDriveTheDevice() {
        BrowseSupportFragment launcher = tvHome();
        Activity activity = launcher.getActivity();
        HomeRowsFragment rows = (HomeRowsFragment) launcher.getMainFragment();

        // The listener gets null holders and rows, so only the clicked item decides the result;
        // the camera card must open the picker.
        rows.getOnItemViewClickedListener().onItemClicked(null, card(rows, "Camera preview"), null, null);
        assertEquals(IpcPerviewSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The device card must open DeviceControllerActivity with the device's id in the devId
        // extra.
        rows.getOnItemViewClickedListener().onItemClicked(null, card(rows, "Ceiling light"), null, null);
        Intent panel = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControllerActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("dev-light", panel.getStringExtra("devId"));

        // The panel is built from that intent, so it controls dev-light. After it shows "On", a
        // D-pad right must leave dp 20 of the device at false in the SDK cache.
        DeviceControllerActivity controller = Robolectric.buildActivity(DeviceControllerActivity.class, panel).setup().get();
        idle();
        assertTrue(shows(controller.getWindow().getDecorView(), "On"));
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-light").getDps().get("20"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void cameraPickerOpensThePreviewOfTheChosenCamera() {
        BrowseSupportFragment launcher = tvHome();
        HomeRowsFragment rows = (HomeRowsFragment) launcher.getMainFragment();
        rows.getOnItemViewClickedListener().onItemClicked(null, card(rows, "Camera preview"), null, null);
        IpcPerviewSelectorActivity picker = Robolectric.buildActivity(IpcPerviewSelectorActivity.class,
                shadowOf(launcher.getActivity()).getNextStartedActivity()).setup().get();
        idle();
        // The picker's grid is taken as its first fragment. The loop keeps the last bean with
        // devId dev-ipc, and hall stays null if there is none.
        IpcPerviewSelectorFragment grid = (IpcPerviewSelectorFragment) picker.getSupportFragmentManager().getFragments().get(0);
        PerviewBean hall = null;
        for (int i = 0; i < grid.getAdapter().size(); i++) {
            PerviewBean bean = (PerviewBean) grid.getAdapter().get(i);
            if ("dev-ipc".equals(bean.getDevId())) {
                hall = bean;
            }
        }
        grid.getOnItemViewClickedListener().onItemClicked(null, hall, null, null);
        // a long press on OK confirms the choice
        picker.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 4));
        idle();
        // The preview must receive exactly one chosen camera, dev-ipc, in the serializable ipcs
        // extra, and the picker must be finishing.
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(TVIpcPerviewActivity.class.getName(), preview.getComponent().getClassName());
        List<PerviewBean> chosen = (List<PerviewBean>) preview.getSerializableExtra("ipcs");
        assertEquals(1, chosen.size());
        assertEquals("dev-ipc", chosen.get(0).getDevId());
        assertTrue(picker.isFinishing());
    }
}
