/*
 * Runs the app's start flows end to end under Robolectric through ScreenFollower, from the
 * launcher intent or a router URL to the screen each path ends on. It covers a signed-in user, a
 * signed-out user, a television configuration, push links, a device panel link and a cached splash
 * ad. Helpers chain sign-out, the guide, the privacy consent dialog, typing and taps, each tap
 * idling the looper and then following whatever screen was started. The sign-in and registration
 * tests read the fake cloud's state, such as the verification codes it sent.
 */
package com.tuya.smart.startcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.splash.R;
import com.tuya.smart.splash.activity.SplashActivity;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.VerificationCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ServiceManager;
import unnamed.SplashAdCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start from the launcher icon and from a router URL.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Class name of the screen the follow ended on.
     */
    private static String lastScreen(List<Activity> screens) {
        return screens.get(screens.size() - 1).getClass().getName();
    }

    @Test
    public void signedInUserGoesFromSplashToTheCurrentHome() throws Exception {
        ScreenFollower follower = new ScreenFollower(null);
        List<Activity> screens = follower.follow(ScreenFollower.launcherIntent());
        // The launch starts at the splash and, for the signed-in user, ends on the family home
        // screen, whose texts include "Home".
        assertEquals("com.tuya.smart.splash.activity.SplashActivity", screens.get(0).getClass().getName());
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", lastScreen(screens));
        assertTrue(ScreenFollower.texts(follower.last()).contains("Home"));
    }

    @Test
    @Config(qualifiers = "television")
    public void onATvTheSplashOpensTheTvLauncherWithTheHomesDevices() throws Exception {
        ScreenFollower follower = new ScreenFollower(null);
        assertEquals("com.tuya.smart.hometab.tv.HomeTabTVActivity", lastScreen(follower.follow(ScreenFollower.launcherIntent())));
        // The TV screen must show both the section title and a device name from the cloud data.
        assertTrue(ScreenFollower.texts(follower.last()).containsAll(java.util.List.of("Devices", "Ceiling light")));
    }

    @Test
    public void withoutUserTheSplashOpensTheLoginRoute() throws Exception {
        // Signs out first and idles, so the logout's posted work has finished before the launch.
        TuyaHomeSdk.getUserInstance().logout(null);
        ScreenFollower.idle();
        List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent());
        assertEquals("com.tuya.smart.login.base.activity.QRCodeLoginActivity", lastScreen(screens));
    }

    /** Signed out as the app does, from the launcher: the QR login screen, then the guide. */
    private static ScreenFollower guideFromTheStart() throws Exception {
        TuyaHomeSdk.getUserInstance().logout(null);
        ScreenFollower.idle();
        ((AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName())).onLogout(RuntimeEnvironment.getApplication());
        ScreenFollower follower = new ScreenFollower(null);
        follower.follow(ScreenFollower.launcherIntent());
        // The account login button on the QR screen leads to the guide; the second follow appends
        // to the same history, so last() is the guide.
        follower.last().findViewById(com.tuya.smart.login.R.id.btn_account_login).performClick();
        follower.follow(follower.nextStarted());
        assertEquals("com.tuya.smart.login.base.activity.GuideActivity", follower.last().getClass().getName());
        return follower;
    }

    /** Taps the button, accepts the privacy dialog if it is asked, and follows to the next screen. */
    private static Activity tapThroughConsent(ScreenFollower follower, int button) throws Exception {
        // Cleared, so a dialog from an earlier step is not taken for this tap's consent dialog.
        ShadowAlertDialog.reset();
        follower.last().findViewById(button).performClick();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is pressed only when a dialog is showing, since the tap may start
        // the next screen directly.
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

    /**
     * Clicks, lets posted work run, then follows whatever was started; if nextStarted returns
     * null, follow adds no screen.
     */
    private static void tap(ScreenFollower follower, int id) throws Exception {
        follower.last().findViewById(id).performClick();
        ScreenFollower.idle();
        follower.follow(follower.nextStarted());
    }

    /**
     * Goes from sign-out through the guide's login path, fills in the credentials and returns the
     * home screen, after checking that the signed-in uid matches.
     */
    private static Activity signInFromTheStart(String account, String password, String uid) throws Exception {
        ScreenFollower follower = guideFromTheStart();
        Activity login = tapThroughConsent(follower, com.tuya.smart.login.R.id.btn_login);
        assertEquals("com.tuya.smart.login.base.activity.LoginActivity", login.getClass().getName());
        // The agreement row is ticked before the credentials are typed and the button is tapped.
        login.findViewById(com.tuya.smart.login.R.id.ll_tgl_agree).performClick();
        type(login, com.tuya.smart.login.R.id.edt_username, account);
        type(login, com.tuya.smart.login.R.id.edt_password, password);
        tap(follower, com.tuya.smart.login.R.id.btn_login);
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", follower.last().getClass().getName());
        assertEquals(uid, TuyaHomeSdk.getUserInstance().getUser().getUid());
        return follower.last();
    }

    @Test
    public void signedOutUserSignsInWithPhoneOrEmailAndLandsHome() throws Exception {
        // The locale is restored in finally because the default is global to the JVM; the second
        // sign-in and any later test then run with the original country.
        Locale locale = Locale.getDefault();
        // A phone in China offers the code +86 of the phone account.
        Locale.setDefault(new Locale("en", "CN"));
        try {
            signInFromTheStart("13800000000", "ben-pass", "u-ben");
        } finally {
            Locale.setDefault(locale);
        }
        // guideFromTheStart signs out again, so this email sign-in does not depend on the phone
        // session before it.
        signInFromTheStart("anna@example.com", "anna-pass", "u-anna");
    }

    @Test
    public void memberSeesOnlyItsHomesAndMayNotCreateScenesThere() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("en", "CN"));
        Activity home;
        try {
            home = signInFromTheStart("13800000000", "ben-pass", "u-ben");
        } finally {
            Locale.setDefault(locale);
        }
        // the home page's name (the screen's title has the same id) offers the homes
        tappable(home.getWindow().getDecorView(), com.tuya.smart.homepage.view.classic.R.id.tv_home_name).performClick();
        ScreenFollower.idle();
        View homes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's window is laid out by hand, 1080 wide and at most 1920 high, so its list
        // creates the rows that texts then reads.
        homes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        homes.layout(0, 0, 1080, homes.getMeasuredHeight());
        List<String> shown = ScreenFollower.texts(homes);
        // The member account sees its own home but neither of the other two homes; on failure the
        // message lists every text shown.
        assertTrue(shown.toString(), shown.contains("Home") && !shown.contains("Holiday flat") && !shown.contains("Parents' house"));
        ShadowDialog.getLatestDialog().dismiss();

        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(home, "tuyaSmart://createScene", new Bundle(), 2);
        ScreenFollower.idle();
        assertEquals(home.getString(com.tuya.smart.scene.R.string.ty_member_not_operate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * Depth-first search in child order; returns null when no view with the id has a click
     * listener.
     */
    private static View tappable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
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
            // The code the fake cloud sent to 86-13900000000 is typed into the code view's first
            // input, and the flow moves on with no button tapped; the idle and follow then pick up
            // the password screen.
            VerificationCodeView code = follower.last().findViewById(com.tuya.smart.login.R.id.verification_code);
            ((EditText) code.getChildAt(0)).setText(CloudState.get().sentCodes.get("86-13900000000"));
            ScreenFollower.idle();
            follower.follow(follower.nextStarted());
            assertEquals("com.tuya.smart.login.base.activity.PasswordInputActivity", follower.last().getClass().getName());
            type(follower.last(), com.tuya.smart.login.R.id.edt_password, "secret1");
            tap(follower, com.tuya.smart.login.R.id.btn_complate);
            assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", follower.last().getClass().getName());
            // the new user has no home yet: the screen's title says so
            assertEquals("No home", ((TextView) follower.last().findViewById(com.tuya.smart.hometab.R.id.tv_home_name)).getText().toString());
            assertEquals("86-13900000000", TuyaHomeSdk.getUserInstance().getUser().getMobile());
            assertEquals("AY", TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode());
            // Destroys the remaining screens, so their countdowns and polling end while the locale
            // is still set.
            follower.close();
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The account fields shown (the tabs' pages side by side), by hint. */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void newEmailAccountRegistersOnTheEmailTab() throws Exception {
        ScreenFollower follower = guideFromTheStart();
        Activity register = tapThroughConsent(follower, com.tuya.smart.login.R.id.btn_register);
        // One country row and account field on each tab's page, none above the tabs.
        assertFalse(register.findViewById(com.tuya.smart.login.R.id.rl_country_code).isShown());
        register.findViewById(com.tuya.smart.login.R.id.ll_tgl_agree).performClick();
        // One field per tab page: both pages sit side by side, so isShown is true for each, and
        // index 0 is confirmed as the email field by its hint.
        List<EditText> fields = fields(register.getWindow().getDecorView(), new ArrayList<EditText>());
        assertEquals(2, fields.size());
        EditText email = fields.get(0);
        assertEquals(register.getString(com.tuya.smart.login.R.string.login_email), email.getHint().toString());
        View button = register.findViewById(com.tuya.smart.login.R.id.btn_register);
        // An incomplete address keeps the register button disabled; a complete one enables it.
        email.setText("dora@");
        assertFalse(button.isEnabled());
        email.setText("anna@example.com");
        assertTrue(button.isEnabled());
        // This email account already exists in the cloud, so the screen shows an error line
        // instead of starting another screen.
        button.performClick();
        ScreenFollower.idle();
        assertTrue(ScreenFollower.texts(register).toString(), ScreenFollower.texts(register).contains("the account exists already"));

        // the error line and the button follow the field of the tab shown
        email.setText("dora@example.com");
        // Editing the field clears the error line.
        assertFalse(ScreenFollower.texts(register).contains("the account exists already"));
        ViewGroup tabs = register.findViewById(com.tuya.smart.login.R.id.tb_layout);
        // The second tab's field is empty, so the button turns off; back on the first tab, the
        // filled email field lets the tap go through.
        tabs.getChildAt(1).performClick();
        assertFalse(button.isEnabled());
        tabs.getChildAt(0).performClick();
        tap(follower, com.tuya.smart.login.R.id.btn_register);
        assertEquals("com.tuya.smart.login.base.activity.VerificationCodeInputActivity", follower.last().getClass().getName());
        // The code sent to the new email is keyed by the bare address, while the phone test's key
        // carries a country prefix.
        assertTrue(CloudState.get().sentCodes.containsKey("dora@example.com"));
        follower.close();
    }

    @Test
    public void homeUrlOpensTheHomeScreen() throws Exception {
        List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.routerIntent("tuyaSmart://home"));
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", lastScreen(screens));
    }

    @Test
    public void pushLinkOpensItsRouteOnlyForTheSignedInUser() throws Exception {
        // The push extras name the current user's uid, so the link is opened: the router screen
        // comes second and routes on to the home.
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        String link = "{\"msgId\":\"m1\",\"link\":\"tuyaSmart%3A%2F%2Fhome\"}";
        List<Activity> screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent()
                .putExtra("link", link).putExtra("uid", uid));
        assertEquals("com.tuya.smart.framework.router.SchemeRouterActivity", screens.get(1).getClass().getName());
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", lastScreen(screens));

        screens = new ScreenFollower(null).follow(ScreenFollower.launcherIntent()
                .putExtra("link", link).putExtra("uid", "someone-else"));
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", lastScreen(screens));
        // With another uid the link is not opened, so only two screens run and no router screen
        // comes between them.
        assertEquals(2, screens.size());
    }

    @Test
    public void aPanelLinkOpensTheDevicesPanelOnAColdStart() throws Exception {
        ScreenFollower follower = new ScreenFollower(null);
        // On a cold start the router intent still ends on the device panel, which receives devId
        // from the URL's query as an intent extra.
        follower.follow(ScreenFollower.routerIntent("tuyaSmart://panel?devId=dev-switch"));
        assertEquals("com.tuya.smart.panel.webview.activity.SmartDeviceActivity", follower.last().getClass().getName());
        assertEquals("dev-switch", follower.last().getIntent().getStringExtra("devId"));
    }

    @Test
    public void theCloudsAdShowsAtTheNextStartUntilSkipped() throws Exception {
        new ScreenFollower(null).follow(ScreenFollower.launcherIntent());
        File ad = new File(SplashAdCache.adFileDir, "splash-1.png");
        // The first start fetches the ad in the background; this waits up to about 5 seconds (100
        // polls of 50 ms) for the PNG to be written.
        for (int i = 0; i < 100 && !ad.exists(); i++) {
            Thread.sleep(50);
        }
        // A second splash built directly shows the cached ad; after 2 simulated seconds its
        // countdown shows 3 and it has not started any screen yet.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, ScreenFollower.launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ScreenFollower.texts(splash).contains("3"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Skipping ends the ad at once, and the splash then starts the home screen.
        splash.findViewById(R.id.ll_skip).performClick();
        ScreenFollower.idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", next.getComponent().getClassName());
    }
}
