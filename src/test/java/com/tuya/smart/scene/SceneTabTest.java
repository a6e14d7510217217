package com.tuya.smart.scene;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.sceneui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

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
        shadowOf(getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        RecyclerView list = tab.getView().findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void listsTheHomesScenesAndRunsOne() {
        RecyclerView manual = list(R.id.rv_manual_scene);
        assertEquals(2, manual.getAdapter().getItemCount());
        assertEquals(2, list(R.id.rv_auto_scene).getAdapter().getItemCount());

        manual.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_excute).performClick();
        shadowOf(getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MatrixSceneExecuteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-light").getDps().get("20"));
        assertEquals(Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-switch").getDps().get("1"));
    }
}
