/*
 * Checks two scene surfaces outside the scene tab for home 1001: the widget view that SceneService
 * inflates into a host, and the TV scene row fragment from SceneTVDataService. Each test loads the
 * scenes and lays the views out at a fixed 1920x1080 so that pages and lists create their items.
 * It then taps a scene card and checks the execute screen that starts and the device data point
 * the scene set. Each test ends by calling the service's teardown.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.scene.api.SceneTVDataService;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.tv.activity.TvMatrixSceneExecuteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ServiceManager;

import static com.tuya.smart.scene.SceneTestSupport.find;
import static com.tuya.smart.scene.SceneTestSupport.idle;
import static com.tuya.smart.scene.SceneTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The scene widget other pages embed, and the TV home's scene row.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneWidgetAndTvTest {
    /**
     * Visible host that both surfaces are placed in and that records the screens they start.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
    }

    /**
     * An exact 1920x1080 measure and layout makes adapter-backed views such as the pager, grid and
     * task list build their children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1920, 1080);
    }

    @Test
    public void widgetShowsManualScenesAndRunsOne() {
        SceneService widget = (SceneService) ServiceManager.getInstance().getService(SceneService.class.getName());
        FrameLayout container = host.findViewById(android.R.id.content);
        // The widget view is created against the host's content frame; getSceneList then loads the
        // scenes, which appear once the looper idles.
        View view = widget.getView(host, LayoutInflater.from(host), container, true);
        widget.getSceneList(host);
        idle();
        ViewPager pager = view.findViewById(R.id.vp_scene_widget);
        // The loaded manual scenes fill exactly one pager page.
        assertEquals(1, pager.getAdapter().getCount());
        layout(container);
        // The pager's first child is taken as the first page's GridView and laid out separately so
        // its cards exist.
        GridView page = (GridView) pager.getChildAt(0);
        layout(page);
        View card = find(page, "Movie time");
        // Climbs from the label to the nearest ancestor that takes taps, which is the card.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
        assertEquals(MatrixSceneExecuteActivity.class, next(host).getClass());
        // Running Movie time sets dp 22 of dev-light to 100.
        assertEquals(100, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-light").getDps().get("22"));
        widget.onDestroy(host);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvRowRunsASceneAndShowsItsTasks() {
        SceneTVDataService tv = (SceneTVDataService) ServiceManager.getInstance().getService(SceneTVDataService.class.getName());
        Fragment row = tv.getSceneFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, row).commitNow();
        // sceneDataInit runs after commitNow, so the fragment already has its view when the data
        // is loaded.
        tv.sceneDataInit(host, row);
        idle();
        VerticalGridView rows = (VerticalGridView) row.getView();
        layout(rows);
        View card = find(rows, "Good night");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
        Activity execute = next(host);
        assertEquals(TvMatrixSceneExecuteActivity.class, execute.getClass());
        // Running Good night from the TV row sets dp 20 of dev-light to false, the same as on the
        // phone.
        assertEquals(Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-light").getDps().get("20"));
        View tasks = execute.findViewById(R.id.rv_scene_task);
        layout(tasks);
        // Once laid out, the task list shows a row for Desk switch.
        assertNotNull(find(tasks, "Desk switch"));
        tv.sceneDataDestroy();
    }
}
