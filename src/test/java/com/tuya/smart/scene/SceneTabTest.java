package com.tuya.smart.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import unnamed.SceneTaskAdapter;
import unnamed.ServiceManager;

import static android.os.Looper.getMainLooper;
import static com.tuya.smart.scene.SceneTestSupport.idle;
import static com.tuya.smart.scene.SceneTestSupport.next;
import static com.tuya.smart.scene.SceneTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scene tab, as the home tab bar gets it from the scene service.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {
    private FragmentActivity host;
    private Fragment tab;

    @Before
    public void setUp() {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        tab = ((SceneMainService) ServiceManager.getInstance().getService(SceneMainService.class.getName())).getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
    }

    private RecyclerView list(int id) {
        return tab.getView().findViewById(id);
    }

    @Test
    public void runsAManualSceneAndShowsItsTasksDone() {
        assertEquals(2, list(com.tuya.smart.sceneui.R.id.rv_manual_scene).getAdapter().getItemCount());
        assertEquals(2, list(com.tuya.smart.sceneui.R.id.rv_auto_scene).getAdapter().getItemCount());

        RecyclerView manual = list(com.tuya.smart.sceneui.R.id.rv_manual_scene);
        manual.measure(0, 0);
        manual.layout(0, 0, 1080, 4000);
        manual.findViewHolderForAdapterPosition(0).itemView.findViewById(com.tuya.smart.sceneui.R.id.tv_excute).performClick();
        Activity execute = next(host);
        assertEquals(MatrixSceneExecuteActivity.class, execute.getClass());
        assertEquals("Good night", ((TextView) execute.findViewById(R.id.tv_scene_name)).getText().toString());
        assertEquals(Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-light").getDps().get("20"));
        assertEquals(Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-switch").getDps().get("1"));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        List<SceneTaskWrapper> rows = ((SceneTaskAdapter) ((RecyclerView) execute.findViewById(R.id.rv_scene_task)).getAdapter()).getData();
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).isExecuteSuccess() && rows.get(1).isExecuteSuccess());
    }

    @Test
    public void switchesAnAutomationOffAndTellsItsStatus() {
        SceneDataService status = (SceneDataService) ServiceManager.getInstance().getService(SceneDataService.class.getName());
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
    public void sortPageDeletesAScene() {
        tab.getView().findViewById(com.tuya.smart.sceneui.R.id.iv_manual_sort).performClick();
        Activity sort = next(host);
        assertEquals(SceneSortActivity.class, sort.getClass());
        RecyclerView rows = sort.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        View remove = SceneTestSupport.find(rows, "Movie time");
        while (remove.findViewById(R.id.iv_remove) == null) {
            remove = (View) remove.getParent();
        }
        remove.findViewById(R.id.iv_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNull(((SceneDataService) ServiceManager.getInstance().getService(SceneDataService.class.getName())).getAutoStatus("scene-2"));
    }
}
