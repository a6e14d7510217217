package com.tuya.smart.startcore;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
