package com.tuya.smart.startcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tuya.smart.splash.R;
import com.tuya.smart.splash.activity.SplashActivity;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.VerificationCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import java.util.List;
import java.util.Locale;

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
    @Config(qualifiers = "television")
    public void onATvTheSplashOpensTheTvLauncherWithTheHomesDevices() throws Exception {
        ScreenFollower follower = new ScreenFollower(null);
        assertEquals("com.tuya.smart.hometab.tv.HomeTabTVActivity", lastScreen(follower.follow(ScreenFollower.launcherIntent())));
        assertTrue(ScreenFollower.texts(follower.last()).containsAll(java.util.List.of("Devices", "Ceiling light")));
    }

    @Test
    public void withoutUserTheSplashOpensTheLoginRoute() throws Exception {
        TuyaHomeSdk.getUserInstance().logout(null);
        ScreenFollower.idle();
        List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent());
        assertEquals("com.tuya.smart.login.base.activity.QRCodeLoginActivity", lastScreen(screens));
    }

    /** Signed out, from the launcher: the QR login screen, then the guide. */
    private static ScreenFollower guideFromTheStart() throws Exception {
        TuyaHomeSdk.getUserInstance().logout(null);
        ScreenFollower.idle();
        ScreenFollower follower = new ScreenFollower(null);
        follower.follow(ScreenFollower.launcherIntent());
        follower.last().findViewById(com.tuya.smart.login.R.id.btn_account_login).performClick();
        follower.follow(follower.nextStarted());
        assertEquals("com.tuya.smart.login.base.activity.GuideActivity", follower.last().getClass().getName());
        return follower;
    }

    /** Taps the button, accepts the privacy dialog if it is asked, and follows to the next screen. */
    private static Activity tapThroughConsent(ScreenFollower follower, int button) throws Exception {
        ShadowAlertDialog.reset();
        follower.last().findViewById(button).performClick();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null && consent.isShowing()) {
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ScreenFollower.idle();
        follower.follow(follower.nextStarted());
        return follower.last();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(ScreenFollower follower, int id) throws Exception {
        follower.last().findViewById(id).performClick();
        ScreenFollower.idle();
        follower.follow(follower.nextStarted());
    }

    private static void signInFromTheStart(String account, String password, String uid) throws Exception {
        ScreenFollower follower = guideFromTheStart();
        Activity login = tapThroughConsent(follower, com.tuya.smart.login.R.id.btn_login);
        assertEquals("com.tuya.smart.login.base.activity.LoginActivity", login.getClass().getName());
        login.findViewById(com.tuya.smart.login.R.id.ll_tgl_agree).performClick();
        type(login, com.tuya.smart.login.R.id.edt_username, account);
        type(login, com.tuya.smart.login.R.id.edt_password, password);
        tap(follower, com.tuya.smart.login.R.id.btn_login);
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", follower.last().getClass().getName());
        assertEquals(uid, TuyaHomeSdk.getUserInstance().getUser().getUid());
    }

    @Test
    public void signedOutUserSignsInWithPhoneOrEmailAndLandsHome() throws Exception {
        Locale locale = Locale.getDefault();
        // A phone in China offers the code +86 of the phone account.
        Locale.setDefault(new Locale("en", "CN"));
        try {
            signInFromTheStart("13800000000", "ben-pass", "u-ben");
        } finally {
            Locale.setDefault(locale);
        }
        signInFromTheStart("anna@example.com", "anna-pass", "u-anna");
    }

    @Test
    public void newPhoneAccountRegistersFromTheGuideThroughCodeAndPassword() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("en", "CN"));
        try {
            ScreenFollower follower = guideFromTheStart();
            Activity register = tapThroughConsent(follower, com.tuya.smart.login.R.id.btn_register);
            assertEquals("com.tuya.smart.login.base.activity.RegisterActivity", register.getClass().getName());
            type(register, com.tuya.smart.login.R.id.edt_account, "13900000000");
            register.findViewById(com.tuya.smart.login.R.id.ll_tgl_agree).performClick();
            tap(follower, com.tuya.smart.login.R.id.btn_register);
            VerificationCodeView code = follower.last().findViewById(com.tuya.smart.login.R.id.verification_code);
            ((EditText) code.getChildAt(0)).setText(CloudState.get().sentCodes.get("86-13900000000"));
            ScreenFollower.idle();
            follower.follow(follower.nextStarted());
            assertEquals("com.tuya.smart.login.base.activity.PasswordInputActivity", follower.last().getClass().getName());
            type(follower.last(), com.tuya.smart.login.R.id.edt_password, "secret1");
            tap(follower, com.tuya.smart.login.R.id.btn_complate);
            assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", follower.last().getClass().getName());
            assertEquals("86-13900000000", TuyaHomeSdk.getUserInstance().getUser().getMobile());
            assertEquals("AY", TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode());
            follower.close();
        } finally {
            Locale.setDefault(locale);
        }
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
    public void aPanelLinkOpensTheDevicesPanelOnAColdStart() throws Exception {
        ScreenFollower follower = new ScreenFollower(null);
        follower.follow(ScreenFollower.routerIntent("tuyaSmart://panel?devId=dev-switch"));
        assertEquals("com.tuya.smart.panel.webview.activity.SmartDeviceActivity", follower.last().getClass().getName());
        assertEquals("dev-switch", follower.last().getIntent().getStringExtra("devId"));
    }

    @Test
    public void theCloudsAdShowsAtTheNextStartUntilSkipped() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            CloudState.get().data.getJSONArray("splashAds").getJSONObject(0)
                    .put("uri", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
            new ScreenFollower(null).follow(ScreenFollower.launcherIntent());
            File ad = new File(SplashAdCache.adFileDir, "ad.png");
            for (int i = 0; i < 100 && !ad.exists(); i++) {
                Thread.sleep(50);
            }
        } finally {
            server.stop(0);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class, ScreenFollower.launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ScreenFollower.texts(splash).contains("3"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.ll_skip).performClick();
        ScreenFollower.idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", next.getComponent().getClassName());
    }
}
