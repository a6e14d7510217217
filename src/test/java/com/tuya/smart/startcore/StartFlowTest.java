package com.tuya.smart.startcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tuya.smart.splash.R;
import com.tuya.smart.splash.activity.SplashActivity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import java.util.List;

import unnamed.PanelCacheUtil;
import unnamed.SplashAdCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start from the launcher icon and from a router URL.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private static String lastScreen(List<Activity> screens) {
        return screens.get(screens.size() - 1).getClass().getName();
    }

    @Test
    public void signedInUserGoesFromSplashToTheCurrentHome() throws Exception {
        ScreenFollower follower = new ScreenFollower(null);
        List<Activity> screens = follower.follow(ScreenFollower.launcherIntent());
        assertEquals("com.tuya.smart.splash.activity.SplashActivity", screens.get(0).getClass().getName());
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", lastScreen(screens));
        assertTrue(ScreenFollower.texts(follower.last()).contains("Home"));
    }

    @Test
    public void withoutUserTheSplashOpensTheLoginRoute() throws Exception {
        TuyaHomeSdk.getUserInstance().logout(null);
        ScreenFollower.idle();
        List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent());
        assertEquals("com.tuya.smart.login.base.activity.QRCodeLoginActivity", lastScreen(screens));
    }

    @Test
    public void homeUrlOpensTheHomeScreen() throws Exception {
        List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.routerIntent("tuyaSmart://home"));
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", lastScreen(screens));
    }

    @Test
    public void pushLinkOpensItsRouteOnlyForTheSignedInUser() throws Exception {
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        String link = "{\"msgId\":\"m1\",\"link\":\"tuyaSmart%3A%2F%2Fhome\"}";
        List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent()
                .putExtra("link", link).putExtra("uid", uid));
        assertEquals("com.tuya.smart.framework.router.SchemeRouterActivity", screens.get(1).getClass().getName());
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", lastScreen(screens));

        screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent()
                .putExtra("link", link).putExtra("uid", "someone-else"));
        assertEquals(1, screens.size());
    }

    @Test
    public void cachedAdStaysOverTheSplashUntilSkipped() throws Exception {
        PanelCacheUtil.putBoolean("splash_ad_show", true);
        PanelCacheUtil.putString("splash_ad", "{\"id\":\"ad1\",\"uri\":\"http://localhost/ad.png\",\"duration\":30}");
        File dir = new File(SplashAdCache.adFileDir);
        assertTrue(dir.mkdirs() && new File(dir, "ad.png").createNewFile());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, ScreenFollower.launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ScreenFollower.texts(splash).contains("28"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.ll_skip).performClick();
        ScreenFollower.idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", next.getComponent().getClassName());
    }
}
