/*
 * Checks two services the splash relies on, both fetched from the service registry. The shortcuts
 * service publishes dynamic shortcuts that go through the router action, and an experience version
 * whose period has ended turns the launch toward the expiry screen.
 */
package com.tuya.smart.startcore;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.hometab.activity.ExpireActivity;
import com.tuya.smart.shortcuts.AbsShortcutsService;
import com.tuya.smart.splash.SplashServiceImpl;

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
        // Each dynamic shortcut must carry the router action, and their url extras, in order, must
        // be exactly the two listed routes.
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            assertEquals("com.tuya.smart.action.router", info.getIntent().getAction());
            urls.add(info.getIntent().getStringExtra("url"));
        }
        assertEquals(List.of("tuyaSmart://messageCenter", "tuyaSmart://config_device"), urls);
    }

    @Test
    public void anExperienceVersionWhosePeriodEndedOpensTheExpiryScreen() throws Exception {
        // the cloud's app: an experience version whose expiry time (0) has passed
        CloudState.get().data.getJSONObject("appExperience").put("experience", true);
        // checkExperience reads the cloud's app data and sets the static experience flag that the
        // finally block clears, so later tests start as a normal version; idling lets its result
        // arrive before the launch.
        new SplashPresenter(Robolectric.buildActivity(Activity.class).get()).checkExperience();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent());
            assertEquals(ExpireActivity.class.getName(), screens.get(screens.size() - 1).getClass().getName());
        } finally {
            SplashServiceImpl.setIsExperience(false);
        }
    }
}
