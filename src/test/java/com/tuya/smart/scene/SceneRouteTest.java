/*
 * Drives scene URLs through the scheme service from a bare FragmentActivity and checks what each
 * one opens, shows or stores. Each test sets the current home and fires a URL with route. It then
 * uses next to build and start the activity whose intent was recorded, because Robolectric records
 * started activities without launching them. Home 1001 gets editors and pages, while home 1002
 * gets a dialog and no activity. Assertions read the started activity and its intent extras,
 * toasts, dialogs and SceneDataCache, whose editing scene carries an edit route's result into the
 * later checks.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.SceneDataCache;
import unnamed.ServiceManager;

import static com.tuya.smart.scene.SceneTestSupport.idle;
import static com.tuya.smart.scene.SceneTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scene module's route targets, as the app's router hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRouteTest {
    /**
     * Host that every route is executed from; the intents it records are what each route is
     * checked against.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // setup() takes the host through create to resume and makes it visible, so routes run
        // against a live activity.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Sets the current home before the URL runs, because the same URL behaves differently per home
     * (see onlyTheHomesAdminCreatesScenes); the final idle runs whatever the route posted to the
     * main looper.
     */
    private void route(long homeId, String url) {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(homeId, "");
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(host, url, new Bundle(), 2);
        idle();
    }

    @Test
    public void onlyTheHomesAdminCreatesScenes() {
        // With home 1002, no activity is started and an alert with the not-allowed title is shown
        // instead.
        route(1002, "tuyaSmart://createScene");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.ty_member_not_operate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        route(1001, "tuyaSmart://createScene");
        assertEquals(ManualAddActivity.class, next(host).getClass());
        // The _allDevices variant opens the editor with create_scene_is_all_devices set; the false
        // default in getBooleanExtra makes a missing extra fail the check.
        route(1001, "tuyaSmart://createScene_allDevices");
        assertTrue(next(host).getIntent().getBooleanExtra("create_scene_is_all_devices", false));
    }

    @Test
    public void automationRoutesOpenTheAutomationEditor() {
        route(1001, "tuyaSmart://createAutoWithCondition");
        // createAutoWithCondition passes isAutoType 4; the 0 default makes a missing extra fail.
        assertEquals(4, next(host).getIntent().getIntExtra("isAutoType", 0));
        route(1001, "tuyaSmart://createSmartScene");
        assertEquals(SmartAddActivity.class, next(host).getClass());
        // The scene tab has loaded the home's scenes.
        SceneDataCache.getInstance().requestSceneList(null);
        // Editing auto-2 opens SmartEditActivity and puts that scene, named Too warm in the hall,
        // into the cache as the editing scene.
        route(1001, "tuyaSmart://editSmartScene?sceneId=auto-2");
        Activity editor = next(host);
        assertEquals(SmartEditActivity.class, editor.getClass());
        assertEquals("Too warm in the hall", SceneDataCache.getInstance().getEditingScene().getName());
        // For an id that is not in the loaded list, the route shows the scene_not_exist toast.
        route(1001, "tuyaSmart://editSmartScene?sceneId=gone");
        assertEquals(host.getString(R.string.scene_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rnTaskRouteAddsADeviceActionToTheEditedScene() {
        // Opening scene-1 in the editor makes it the cache's editing scene, which the task route
        // below appends to.
        route(1001, "tuyaSmart://editScene?sceneId=scene-1");
        Activity editor = next(host);
        Bundle task = new Bundle();
        task.putString("devId", "dev-light");
        task.putString("executorProperty", "{\"20\":true}");
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(editor, "tuyaSmart://createRNSceneTask", task, 0);
        idle();
        List<SceneTask> actions = SceneDataCache.getInstance().getEditingScene().getActions();
        // The new task is read from the end of the action list, which checks an append rather than
        // a replacement; its executor and the dp 20 value true parsed from the JSON are asserted.
        assertEquals("irIssueVii", actions.get(actions.size() - 1).getActionExecutor());
        assertEquals(true, actions.get(actions.size() - 1).getExecutorProperty().get("20"));
    }

    @Test
    public void editingARemovedSceneTellsSo() {
        // editScene answers an unknown id with the auto-remove tip and starts nothing, unlike
        // editSmartScene above.
        route(1001, "tuyaSmart://editScene?sceneId=gone");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.ty_messageCenter_autoRemove_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devicePageRunsAndSwitchesTheScenesOfTheDevice() {
        // Opens dev-light's scene page, which lists 2 manual scenes and 1 smart scene.
        route(1001, "tuyaSmart://devManualAndSmart?devId=dev-light");
        Activity page = next(host);
        assertEquals(DevManualAndSmartActivity.class, page.getClass());
        RecyclerView manuals = page.findViewById(R.id.rv_manuals);
        assertEquals(2, manuals.getAdapter().getItemCount());
        // An exact 1080x1920 layout makes the RecyclerView create its child views; before it,
        // getChildAt(0) has no card to read.
        manuals.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        manuals.layout(0, 0, 1080, 1920);
        // the card's band has the scene's colour
        assertEquals(0xFF3B7BF6, ((ColorDrawable) manuals.getChildAt(0).findViewById(R.id.view_color).getBackground()).getColor());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_smarts)).getAdapter().getItemCount());

        card(page, R.id.rv_manuals).findViewById(R.id.itemLay).performClick();
        assertEquals(MatrixSceneExecuteActivity.class, next(page).getClass());
        // The switch on the first smart card is toggled, then the scene list is reloaded, so the
        // check reads auto-1 as stored, not as drawn.
        card(page, R.id.rv_smarts).findViewById(R.id.iv_switch).performClick();
        idle();
        SceneDataCache.getInstance().requestSceneList(null);
        idle();
        assertFalse(SceneDataCache.getInstance().getScene("auto-1").isEnabled());
    }

    /**
     * measure(0, 0) passes an unspecified spec; laying out 1080x4000 binds the first row, and
     * findViewHolderForAdapterPosition returns null if the list is empty.
     */
    private static View card(Activity page, int list) {
        RecyclerView cards = page.findViewById(list);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 4000);
        return cards.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void houseSceneOpensTheHomeOnItsSceneTab() {
        route(1001, "tuyaSmart://houseScene");
        // The intent is taken rather than started, so its component and tab extra can be checked
        // before the screen is built from it.
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("scene", home.getStringExtra("tab"));
        // The screen is built from that same intent, so it reads the scene tab extra; after
        // idling, its pager shows page 1.
        FamilyHomeActivity screen = Robolectric.buildActivity(FamilyHomeActivity.class, home).setup().get();
        idle();
        assertEquals(1, pager(screen.getWindow().getDecorView()).getCurrentItem());
    }

    /**
     * Depth-first search that returns the first ViewPager at or below view, or null; for a view
     * that is not a ViewGroup, the loop condition ends the loop before any cast.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
