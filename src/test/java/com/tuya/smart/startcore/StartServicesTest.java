package com.tuya.smart.startcore;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.tuya.smart.api.loginapi.SplashService;
import com.tuya.smart.shortcuts.AbsShortcutsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.SplashPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Services the splash uses, as the module table registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

    @Test
    public void shortcutsOpenRoutesThroughTheRouter() {
        Application app = RuntimeEnvironment.getApplication();
        AbsShortcutsService service = (AbsShortcutsService) ServiceManager.getInstance().getService(AbsShortcutsService.class.getName());
        service.initShortcutsConfig(app);
        List<String> urls = new ArrayList<>();
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            assertEquals("com.tuya.smart.action.router", info.getIntent().getAction());
            urls.add(info.getIntent().getStringExtra("url"));
        }
        assertEquals(List.of("tuyaSmart://messageCenter", "tuyaSmart://config_device"), urls);
    }

    @Test
    public void experienceCheckTakesTheCloudsFlagsAndTheHomeOpens() throws Exception {
        SplashService splashService = (SplashService) ServiceManager.getInstance().getService(SplashService.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new SplashPresenter(activity).checkExperience();
        shadowOf(Looper.getMainLooper()).idle();
        // the data's app is no experience version, so the home's expiry check lets it open
        assertFalse(splashService.isExperience());
        List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent());
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", screens.get(screens.size() - 1).getClass().getName());
    }
}
