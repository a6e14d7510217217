package com.tuya.smart.scene;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServiceManager;

import static com.tuya.smart.scene.SceneTestSupport.idle;
import static com.tuya.smart.scene.SceneTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scene module's route targets, as the app's router hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRouteTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void route(long homeId, String url) {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(homeId, "");
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(host, url, new Bundle(), 2);
        idle();
    }

    @Test
    public void onlyTheHomesAdminCreatesScenes() {
        route(1002, "tuyaSmart://createScene");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.ty_member_not_operate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        route(1001, "tuyaSmart://createScene");
        assertEquals(ManualAddActivity.class, next(host).getClass());
    }

    @Test
    public void editingARemovedSceneTellsSo() {
        route(1001, "tuyaSmart://editScene?sceneId=gone");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.ty_messageCenter_autoRemove_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devicePageListsTheScenesOfTheDevice() {
        route(1001, "tuyaSmart://devManualAndSmart?devId=dev-light");
        Activity page = next(host);
        assertEquals(DevManualAndSmartActivity.class, page.getClass());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_manuals)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_smarts)).getAdapter().getItemCount());
    }
}
