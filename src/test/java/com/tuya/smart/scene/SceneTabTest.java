/*
 * Adds the scene tab fragment from SceneMainService to a visible FragmentActivity for home 1001
 * and drives it as a user would. Tests tap rows and buttons, walk through the screens those taps
 * start, and read lists, toasts and dialogs. Screens are opened with next, which builds the last
 * recorded intent into a live activity and idles the main looper, so earlier screens stay alive
 * and can be tapped again. Results are checked on screen and in SceneDataCache, SceneDataService
 * and the SDK's device data. Several tests reload the scene list first so they read stored state.
 * Home 1001 starts with two manual scenes and two automations.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.appshell.adapter.AppShellAdapter;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SceneDataCache;
import unnamed.SceneTaskAdapter;
import unnamed.ServiceManager;

import static android.os.Looper.getMainLooper;
import static com.tuya.smart.scene.SceneTestSupport.idle;
import static com.tuya.smart.scene.SceneTestSupport.next;
import static com.tuya.smart.scene.SceneTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scene tab, as the home tab bar gets it from the scene service.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {
    /**
     * Visible host whose content frame holds the tab; screens the tab starts are recorded on it.
     */
    private FragmentActivity host;
    /**
     * Tab fragment added in setUp; list looks up the tab's lists in its view.
     */
    private Fragment tab;

    @Before
    public void setUp() {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        tab = ((SceneMainService) ServiceManager.getInstance().getService(SceneMainService.class.getName())).getFragment();
        // commitNow attaches synchronously, so getView is ready once the looper is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
    }

    private RecyclerView list(int id) {
        return tab.getView().findViewById(id);
    }

    @Test
    public void homeScreenHasTheSceneTab() {
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(host, "tuyaSmart://home", new Bundle(), 0);
        Activity home = next(host);
        ArrayList<View> items = new ArrayList<>();
        // The tab button is found by its content description string, not by its id.
        home.getWindow().getDecorView().findViewsWithText(items, home.getString(R.string.auto_test_tab_smart), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        items.get(0).performClick();
        idle();
        // Fixed path: the first child of home_content's first child is cast to the pager, so any
        // change to that layout breaks this cast.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) home.findViewById(com.tuya.smart.hometab.R.id.home_content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 is the scene tab, and its fragment's view must show the manual scene Good night.
        assertNotNull(SceneTestSupport.find(((AppShellAdapter) pager.getAdapter()).getFragment(1).getView(), "Good night"));
    }

    @Test
    public void addButtonAfterAnOpenedSceneAddsANewScene() {
        // AsyncTasks run inline on the calling thread, so their results are in place right after
        // each tap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tapRow(list(com.tuya.smart.sceneui.R.id.rv_manual_scene), "Good night");
        // Advances the looper clock by 200 ms so that delayed posts from opening the scene run as
        // well as those already due; the scene's screen is then closed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        next(host).finish();
        // After a scene has been opened, the add path must start a fresh editor, which the 0
        // action count below checks.
        tab.getView().findViewById(com.tuya.smart.sceneui.R.id.iv_scene_add).performClick();
        Activity choose = next(host);
        choose.findViewById(R.id.manual_scene_add).performClick();
        Activity editor = next(choose);
        assertEquals(ManualAddActivity.class, editor.getClass());
        assertEquals(0, ((RecyclerView) editor.findViewById(R.id.action_list)).getAdapter().getItemCount());
        editor.findViewById(R.id.rl_add_action).performClick();
        Activity kinds = next(editor);
        kinds.findViewById(R.id.ll_touch_smart).performClick();
        Activity smart = next(kinds);
        assertEquals(ChooseSmartActivity.class, smart.getClass());
        assertNotNull(SceneTestSupport.find(smart.findViewById(R.id.main_content), "Too warm in the hall"));
        // kinds is still alive because next never finishes the screen it starts from, so it can be
        // tapped again to pick a manual scene.
        kinds.findViewById(R.id.ll_execute_secene).performClick();
        Activity manual = next(kinds);
        assertEquals(ChooseManualActivity.class, manual.getClass());
        SceneTestSupport.tapText(manual.findViewById(R.id.main_content), "Movie time");
        ((Toolbar) manual.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_next, 0);
        idle();
        assertTrue(manual.isFinishing() && kinds.isFinishing());
        // Picking a manual scene adds a ruleTrigger action, named after that scene, as the first
        // action of the editing scene.
        SceneTask task = SceneDataCache.getInstance().getEditingScene().getActions().get(0);
        assertEquals("ruleTrigger", task.getActionExecutor());
        assertEquals("Movie time", task.getEntityName());
        assertNotNull(SceneTestSupport.find(editor.findViewById(R.id.action_list), "Movie time"));

        // Saving asks for a name; after Double feature is entered the tab lists 3 manual scenes,
        // and scene-1 keeps its name, so the new scene did not overwrite the one opened earlier.
        SceneTestSupport.tapText(editor.getWindow().getDecorView(), editor.getString(R.string.toolbar_save));
        SceneTestSupport.enterName(ShadowAlertDialog.getLatestAlertDialog(), "Double feature");
        assertEquals(3, list(com.tuya.smart.sceneui.R.id.rv_manual_scene).getAdapter().getItemCount());
        assertEquals("Good night", SceneDataCache.getInstance().getScene("scene-1").getName());
    }

    @Test
    public void tabWaitsForAHomeAndFollowsTheCurrentOne() {
        AbsFamilyService family = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        // Home id 0 is set before this second fragment is created; attaching it must show no
        // toast.
        family.shiftCurrentFamily(0, "");
        Fragment early = ((SceneMainService) ServiceManager.getInstance().getService(SceneMainService.class.getName())).getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        idle();
        assertNull(ShadowToast.getLatestToast());
        // Switching to home 1001 after attachment fills the same fragment's list with 2 manual
        // scenes, without adding the fragment again.
        family.shiftCurrentFamily(1001, "Home");
        idle();
        assertEquals(2, ((RecyclerView) early.getView().findViewById(com.tuya.smart.sceneui.R.id.rv_manual_scene)).getAdapter().getItemCount());
    }

    @Test
    public void smartCreateWizardListsRecommendedScenes() {
        ActivityController<SmartCreateActivity> wizard = Robolectric.buildActivity(SmartCreateActivity.class).setup().visible();
        tapRow((RecyclerView) wizard.get().findViewById(R.id.rv_scene_create_template), "Light when the back door opens");
        Activity recommended = next(wizard.get());
        assertEquals(RecommandActivity.class, recommended.getClass());
        assertNotNull(SceneTestSupport.find(recommended.getWindow().getDecorView(), "Back door sensor"));
        // Closed, the wizard no longer takes the condition pages' events.
        wizard.destroy();
    }

    @Test
    public void sceneUiUpdateRouteReloadsTheList() {
        SceneBean reading = new SceneBean();
        reading.setName("Reading");
        // The scene is created directly through the SDK with one dp task (dev-light dp 20 true);
        // its empty callbacks ignore the outcome, and the idle lets the create finish.
        reading.setActions(new ArrayList<>(Collections.singletonList(TuyaHomeSdk.getSceneManagerInstance().createDpTask("dev-light", Collections.<String, Object>singletonMap("20", true)))));
        TuyaHomeSdk.getSceneManagerInstance().createScene(1001, reading, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(host, "tuyaSmart://sceneAction?action=sceneUiUpdate", new Bundle(), 0);
        idle();
        assertEquals(3, list(com.tuya.smart.sceneui.R.id.rv_manual_scene).getAdapter().getItemCount());
    }

    @Test
    public void runsAManualSceneAndShowsItsTasksDone() {
        assertEquals(2, list(com.tuya.smart.sceneui.R.id.rv_manual_scene).getAdapter().getItemCount());
        assertEquals(2, list(com.tuya.smart.sceneui.R.id.rv_auto_scene).getAdapter().getItemCount());

        RecyclerView manual = list(com.tuya.smart.sceneui.R.id.rv_manual_scene);
        manual.measure(0, 0);
        manual.layout(0, 0, 1080, 4000);
        // The run button on the first manual card, Good night, starts the execute screen.
        manual.findViewHolderForAdapterPosition(0).itemView.findViewById(com.tuya.smart.sceneui.R.id.tv_excute).performClick();
        Activity execute = next(host);
        assertEquals(MatrixSceneExecuteActivity.class, execute.getClass());
        assertEquals("Good night", ((TextView) execute.findViewById(R.id.tv_scene_name)).getText().toString());
        // Right after the start, dp 20 of dev-light and dp 1 of dev-switch already read false.
        assertEquals(Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-light").getDps().get("20"));
        assertEquals(Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-switch").getDps().get("1"));

        // Twelve seconds of looper time let the execute screen's timed work finish before both
        // task rows are checked as succeeded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        List<SceneTaskWrapper> rows = ((SceneTaskAdapter) ((RecyclerView) execute.findViewById(R.id.rv_scene_task)).getAdapter()).getData();
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).isExecuteSuccess() && rows.get(1).isExecuteSuccess());
    }

    @Test
    public void switchesAnAutomationOffAndTellsItsStatus() {
        SceneDataService status = (SceneDataService) ServiceManager.getInstance().getService(SceneDataService.class.getName());
        // getAutoStatus returns a Boolean: true for the enabled auto-1 and null for an id it does
        // not know.
        assertTrue(status.getAutoStatus("auto-1"));
        assertNull(status.getAutoStatus("no-such-scene"));

        RecyclerView auto = list(com.tuya.smart.sceneui.R.id.rv_auto_scene);
        auto.measure(0, 0);
        auto.layout(0, 0, 1080, 4000);
        auto.findViewHolderForAdapterPosition(0).itemView.findViewById(com.tuya.smart.sceneui.R.id.iv_excute).performClick();
        idle();
        ((SceneMainService) ServiceManager.getInstance().getService(SceneMainService.class.getName())).onTabEnter();
        idle();
        assertFalse(status.getAutoStatus("auto-1"));
    }

    @Test
    public void sortPageOrdersScenesByDragging() {
        tab.getView().findViewById(com.tuya.smart.sceneui.R.id.iv_manual_sort).performClick();
        Activity sort = next(host);
        RecyclerView rows = sort.findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View handle = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sort_btn);
        Rect at = new Rect();
        handle.getDrawingRect(at);
        // The handle's drawing rect is converted into list coordinates, so touches aimed at its
        // centre land on it.
        rows.offsetDescendantRectToMyCoords(handle, at);
        int height = rows.findViewHolderForAdapterPosition(0).itemView.getHeight();
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        // Three moves, each half a row lower, reach 0.5, 1 and 1.5 row heights below the press at
        // 20, 40 and 60 ms; a relayout after each lets the list apply the move before the next
        // event.
        for (int step = 1; step <= 3; step++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, at.centerX(), at.centerY() + step * height / 2f, 0));
            rows.layout(0, 0, 1080, 1920);
        }
        // Releasing 1.5 rows down puts the first scene below the second; Finish saves the order,
        // and after a reload Movie time comes first.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, at.centerX(), at.centerY() + 1.5f * height, 0));
        SceneTestSupport.tapText(sort.getWindow().getDecorView(), sort.getString(R.string.finish));
        SceneDataCache.getInstance().requestSceneList(null);
        idle();
        assertEquals("Movie time", SceneDataCache.getInstance().getManualScenes().get(0).getName());
    }

    @Test
    public void sortPageDeletesAScene() {
        tab.getView().findViewById(com.tuya.smart.sceneui.R.id.iv_manual_sort).performClick();
        Activity sort = next(host);
        assertEquals(SceneSortActivity.class, sort.getClass());
        RecyclerView rows = sort.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        View remove = SceneTestSupport.find(rows, "Movie time");
        // Climbs from the label to the nearest ancestor that contains an iv_remove view, which is
        // that row's remove button.
        while (remove.findViewById(R.id.iv_remove) == null) {
            remove = (View) remove.getParent();
        }
        remove.findViewById(R.id.iv_remove).performClick();
        // The dialog's positive button confirms the delete; the list then has 1 row, and scene-2's
        // status comes back null, as for an unknown id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNull(((SceneDataService) ServiceManager.getInstance().getService(SceneDataService.class.getName())).getAutoStatus("scene-2"));
    }

    @Test
    public void sortPageDeletesASceneFromItsSwipeMenu() {
        tab.getView().findViewById(com.tuya.smart.sceneui.R.id.iv_manual_sort).performClick();
        Activity sort = next(host);
        RecyclerView rows = sort.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        View row = SceneTestSupport.find(rows, "Movie time");
        // Climbs to the list's direct child, the whole row, so the search below also covers the
        // row's swipe menu.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        // The delete entry is found by its text inside that row without any swipe gesture;
        // clicking it and confirming leaves 1 row.
        View delete = SceneTestSupport.find(row, sort.getString(R.string.ty_delete));
        assertNotNull(delete);
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
