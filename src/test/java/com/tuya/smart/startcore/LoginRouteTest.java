/*
 * Signs the user out, then calls the registered login event service's goLogin from a plain
 * activity. It checks that the QR code login screen is the caller's next started intent, and that
 * it is still the last screen once the follower has actually launched it.
 */
package com.tuya.smart.startcore;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Without a signed-in user the app asks the login event service, which routes to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRouteTest {

    @Test
    public void goLoginRoutesToTheLoginScreen() throws Exception {
        TuyaHomeSdk.getUserInstance().logout(null);
        // Lets the logout's posted work finish before the service is looked up and asked to route.
        ScreenFollower.idle();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AbsLoginEventService loginEventService = (AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
        loginEventService.goLogin(caller, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.tuya.smart.login.base.activity.QRCodeLoginActivity", started.getComponent().getClassName());
        // With no output folder, screens are printed but not saved as images.
        ScreenFollower follower = new ScreenFollower(null);
        follower.follow(started);
        assertEquals("com.tuya.smart.login.base.activity.QRCodeLoginActivity", follower.last().getClass().getName());
    }
}
