/*
 * Runs the login area's flows end to end: services fetched from `ServiceManager`, routes sent
 * through `AnalyticsDispatcher`, the activities those routes start, and account data kept in
 * `CloudState`. `setUp` registers a redirect interceptor that appends every routed event to the
 * static routes list, so `assertHome` can check the last route requested. `open` records each
 * activity controller in screens, and `tearDown` pauses, stops and destroys them all after every
 * test. Helpers follow one order: act, then idle the main looper so posted work has run before
 * asserting. `next()` takes the intent a screen started and opens it as the following screen,
 * carrying its extras along.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.loginapi.LoginCountryService;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.BindPhoneVerificationCodeActivity;
import com.tuya.smart.login.base.activity.CountryActivity;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.login.base.activity.QRCodeLoginActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.CountryAdapter;
import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login area's jobs from where the app reaches them: the login event service, the login
 * routes and the screens each one opens, on the cloud stand-in's accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Set afresh in `setUp` and used as the context for routing by URL.
     */
    private Application app;
    /**
     * Static, so it outlives each test instance; `setUp` clears it. Events are kept in the order
     * the interceptor saw them, and the last one is the latest route.
     */
    private static final List<AnalyticsEvent> routes = new ArrayList<>();
    /**
     * Static and emptied by `tearDown` only after every controller in it has been destroyed.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        routes.clear();
        // Every route request passes the redirect service; this one notes them and lets them on.
        RedirectService redirect = (RedirectService) ServiceManager.getInstance().getService(RedirectService.class.getName());
        // A new interceptor is registered in each `setUp`. It records the event, then passes the
        // same event to `onRedirect` so the route still goes ahead.
        redirect.registerUrlInterceptor(new RedirectService.UrlInterceptor() {
            @Override
            public void forUrlBuilder(AnalyticsEvent event, RedirectService.InterceptorCallback callback) {
                routes.add(event);
                callback.onRedirect(event);
            }
        });
    }

    private static void idle() {
        // Runs the tasks due now on the paused main looper; delayed tasks stay queued until the
        // clock is advanced, as `idleFor` does in the QR test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signOut() {
        // Signs out with no callback, then idles so work the sign-out posted has run before the
        // next step.
        TuyaHomeSdk.getUserInstance().logout(null);
        idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so that `tearDown` can destroy the screen, ending any countdown it runs.
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** The code screens' countdown threads end with their screens. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Controllers are wound down in the order the screens were opened. The list is then
            // cleared, and a final idle runs what the destroys posted.
            screen.pause().stop().destroy();
        }
        screens.clear();
        idle();
    }

    /** The screen the given one started next, opened as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent, fails with the name of the starting screen if there is
        // none, and checks the target class. It then opens that very intent, so extras set by the
        // previous screen reach the new one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static int shakes(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Counts the animations the view's shadow recorded. The error test reads a rise of one on
        // a field as that field being shaken.
        return shadowOf(view).getAnimations().size();
    }

    private static void enterCode(Activity activity, String account) {
        // Enters the whole code last sent to the account into the code view's first input.
        // sentCodes is keyed by email, or by country code, a dash, and the number for phones, e.g.
        // "86-13800000000". Idling lets the view's handling of the entered code finish.
        VerificationCodeView view = activity.findViewById(R.id.verification_code);
        ((EditText) view.getChildAt(0)).setText(CloudState.get().sentCodes.get(account));
        idle();
    }

    /** Signed in as uid, and the route home (which closes the other screens) was requested. */
    private static void assertHome(String uid) {
        // Passes only if a user is signed in with that uid and the latest routed event targets
        // home with killOther set to the string "true".
        User user = TuyaHomeSdk.getUserInstance().getUser();
        assertNotNull(user);
        assertEquals(uid, user.getUid());
        AnalyticsEvent home = routes.get(routes.size() - 1);
        assertEquals("home", home.target);
        assertEquals("true", home.bundle.getString("killOther"));
    }

    private static AbsLoginEventService loginService() {
        return (AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
    }

    @Test
    public void goLoginShowsQrCodeAndAnAuthorisedTokenSignsIn() {
        // Starts signed out, so `goLogin` has no session to keep. The caller is expected to finish
        // itself and to have started the QR login screen.
        signOut();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        loginService().goLogin(caller, null);
        assertTrue(caller.isFinishing());
        QRCodeLoginActivity qr = next(caller, QRCodeLoginActivity.class);
        // Both QR image views must already hold bitmaps when the screen has opened.
        assertTrue(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) qr.findViewById(R.id.iv_download_qrcode)).getDrawable() instanceof BitmapDrawable);
        // The token the QR screen registered with the cloud; the first key is taken, assuming the
        // screen created one.
        String token = CloudState.get().qrTokens.keySet().iterator().next();
        // Advancing the clock two seconds lets delayed polling run while the token has no uid, so
        // no sign-in happens yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // A signed-in phone scans the code.
        CloudState.get().qrTokens.put(token, "u-anna");
        // After the token is given a uid, the next two seconds of polling must sign in as that
        // user and route home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertHome("u-anna");
        // The account login button on the QR screen leads to `GuideActivity`.
        click(qr, R.id.btn_account_login);
        assertEquals(GuideActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrLoginRouteAuthorisesTheScannedToken() {
        // The token starts with an empty uid. Confirming on the auth screen writes the signed-in
        // account's uid, which the assertion expects to be u-anna.
        CloudState.get().qrTokens.put("t-1", "");
        AnalyticsDispatcher.openUrl(app, "tuyaSmart://login_qrlogin?token=t-1");
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        QRCodeAuthActivity auth = open(QRCodeAuthActivity.class, intent);
        click(auth, R.id.btn_login);
        assertEquals("u-anna", CloudState.get().qrTokens.get("t-1"));
        assertTrue(auth.isFinishing());
    }

    /**
     * Signs out, opens login with the given country extras, and clicks the agreement toggle.
     * Without that click the login button stays disabled.
     */
    private LoginActivity loginScreen(String countryCode, String countryName) {
        signOut();
        Intent intent = new Intent(app, LoginActivity.class);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("countryName", countryName);
        LoginActivity login = open(LoginActivity.class, intent);
        click(login, R.id.ll_tgl_agree);
        return login;
    }

    private static void login(LoginActivity login, String account, String password) {
        type(login, R.id.edt_username, account);
        type(login, R.id.edt_password, password);
        // Asserting the button is enabled first makes a disabled button fail here, instead of a
        // click that does nothing.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
    }

    @Test
    public void loginStaysOffUntilThePrivacyAgreementIsChecked() {
        signOut();
        // No agreement click here: with both fields filled, the button must still be disabled.
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class)
                .putExtra("countryCode", "49").putExtra("countryName", "Germany"));
        type(login, R.id.edt_username, "anna@example.com");
        type(login, R.id.edt_password, "anna-pass");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void wrongPasswordAndIllegalNumberShowTheirErrors() {
        LoginActivity login = loginScreen("49", "Germany");
        // A wrong password shows the error text and shakes only the password field.
        login(login, "anna@example.com", "nope");
        assertEquals("wrong account or password", ((TextView) login.findViewById(R.id.tv_error_msg)).getText().toString());
        assertEquals(0, shakes(login, R.id.edt_username));
        assertEquals(1, shakes(login, R.id.edt_password));
        // "12345" is refused as an account, so the username field shakes once; the sign-in never
        // happens.
        login(login, "12345", "anna-pass");
        assertEquals(1, shakes(login, R.id.edt_username));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void forgotPasswordSetsANewOneAndSmsCodeSignsIn() {
        LoginActivity login = loginScreen("49", "Germany");
        // The address is typed before tapping forget password, so the account screen already holds
        // it and its complete button can send the code.
        type(login, R.id.edt_username, "anna@example.com");
        click(login, R.id.tv_forget_password);
        AccountInputActivity account = next(login, AccountInputActivity.class);
        click(account, R.id.btn_complate);
        VerificationCodeInputActivity code = next(account, VerificationCodeInputActivity.class);
        enterCode(code, "anna@example.com");
        PasswordInputActivity password = next(code, PasswordInputActivity.class);
        type(password, R.id.edt_password, "new-pass1");
        click(password, R.id.btn_complate);
        assertHome("u-anna");
        // The cloud's stored password for the signed-in user now matches the new one.
        assertTrue(CloudState.get().passwordMatches(TuyaHomeSdk.getUserInstance().getUser(), "new-pass1"));

        // The second half uses China, code 86, and a phone number, so the sent code is keyed
        // "86-13800000000" and the SMS login signs in u-ben.
        login = loginScreen("86", "China");
        type(login, R.id.edt_username, "13800000000");
        click(login, R.id.tv_sms_login);
        account = next(login, AccountInputActivity.class);
        click(account, R.id.btn_complate);
        code = next(account, VerificationCodeInputActivity.class);
        enterCode(code, "86-13800000000");
        assertHome("u-ben");
    }

    @Test
    public void changePasswordRouteSetsANewPasswordForTheSignedInUser() {
        // Needs a signed-in user to exist before any sign-in step in this test. The code is sent
        // to that user's email, with verify type 3, and its result ignored.
        User anna = TuyaHomeSdk.getUserInstance().getUser();
        // The screen counts down from a code already sent, as the account settings send it first.
        TuyaHomeSdk.getUserInstance().sendVerifyCode(anna.getPhoneCode(), anna.getEmail(), 3, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is dispatched from a plain activity standing in for the settings screen, which
        // then starts the code screen directly.
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(settings, "change_password"));
        VerificationCodeInputActivity code = next(settings, VerificationCodeInputActivity.class);
        enterCode(code, "anna@example.com");
        PasswordInputActivity password = next(code, PasswordInputActivity.class);
        type(password, R.id.edt_password, "changed-1");
        click(password, R.id.btn_complate);
        assertTrue(CloudState.get().passwordMatches(CloudState.get().user("u-anna"), "changed-1"));
    }

    @Test
    public void bindPhoneRouteBindsTheNumber() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Routed with request code 50001. The bind screen uses country code 1 here, which is why
        // the code is keyed and the mobile saved as "1-5551234567".
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(caller, "bind_cellphonestyle1").setRequestCode(50001));
        SmsLoginPhoneBindActivity bind = next(caller, SmsLoginPhoneBindActivity.class);
        type(bind, R.id.edt_account, "5551234567");
        click(bind, R.id.btn_complate);
        BindPhoneVerificationCodeActivity code = next(bind, BindPhoneVerificationCodeActivity.class);
        enterCode(code, "1-5551234567");
        assertEquals("1-5551234567", TuyaHomeSdk.getUserInstance().getUser().getMobile());
    }

    @Test
    public void countryPickerRouteReturnsTheChosenCountry() {
        LoginActivity login = loginScreen("49", "Germany");
        click(login, R.id.rl_country_code);
        // The picker is started for a result. Its intent is kept, because handing the result back
        // later requires that same intent.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        CountryActivity countries = open(CountryActivity.class, pick);
        RecyclerView list = countries.findViewById(R.id.rl_country_list);
        // Without measure and layout, the RecyclerView binds no holders and
        // `findViewHolderForAdapterPosition` returns null.
        layout(list);
        int japan = 0;
        // Scans adapter positions from 0 with no bound, so it relies on Japan being in the list.
        // The holder clicked next must fall within the 4000-pixel laid-out height.
        while (!"Japan".equals(((CountryData) ((CountryAdapter) list.getAdapter()).getItem(japan)).getCountryName())) {
            japan++;
        }
        list.findViewHolderForAdapterPosition(japan).itemView.performClick();
        assertTrue(countries.isFinishing());
        // Robolectric does not deliver results on its own, so the picker's result intent is handed
        // to the login screen by hand. The login screen then shows name and code, e.g. "Japan
        // +81".
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("Japan +81", ((TextView) login.findViewById(R.id.tv_country_info)).getText().toString());
    }

    private static void layout(View view) {
        // Exact specs of 1080 by 4000 pixels give the list a fixed size to lay out, whatever its
        // layout params.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static void confirmDialog() {
        // Presses the positive button of the newest alert dialog each time it is called; the
        // region test calls it twice for two successive dialogs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void regionSwitchMovesTheAccountAndSignsOut() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // Opens region selection for code 49 with EU as the current region, under request code 7.
        // The screen is then built from the intent started for a result.
        bundle.putString("countryCode", "49");
        bundle.putString("select_region_code", "EU");
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(caller, "area_select").setRequestCode(7).setExtras(bundle));
        DataAreaSelectActivity regions = open(DataAreaSelectActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent);
        RecyclerView list = regions.findViewById(R.id.rcv_data_area);
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount());
        // EU is the default region of the code 49 and comes first; America is among the others.
        int america = 1;
        // Starts at position 1, past the first (default) entry, and stops at the row reading
        // America.
        while (!"America".equals(((TextView) list.findViewHolderForAdapterPosition(america).itemView).getText().toString())) {
            america++;
        }
        list.findViewHolderForAdapterPosition(america).itemView.performClick();
        // Two confirmations in a row. After them, the account's stored region code is AZ, the user
        // is signed out, and the screen finishes and opens QR login.
        confirmDialog();
        confirmDialog();
        assertEquals("AZ", CloudState.get().user("u-anna").getDomain().getRegionCode());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(regions.isFinishing());
        assertEquals(QRCodeLoginActivity.class.getName(), shadowOf(regions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginEventServiceTellsCallbacksAndReLoginSignsOut() {
        final List<String> heard = new ArrayList<>();
        // Records each event in the order heard, so the final list shows both which calls arrived
        // and in what order.
        AbsLoginEventService.LoginEventCallback callback = new AbsLoginEventService.LoginEventCallback() {
            @Override
            public void onLoginSuccess() {
                heard.add("login");
            }

            @Override
            public void onLogoutSuccess() {
                heard.add("logout");
            }
        };
        loginService().registerLoginEventCallbacks(callback);
        loginService().onLogin();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Expected to sign out, show the session-expired toast and start QR login from the given
        // activity; idling lets the posted parts run.
        loginService().reLogin(home, true);
        idle();
        // After unregistering, the second `onLogin` must not be heard, so the list is exactly
        // login then logout.
        loginService().unregisterLoginEventCallbacks(callback);
        loginService().onLogin();
        assertEquals(List.of("login", "logout"), heard);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(app.getString(R.string.login_session_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(QRCodeLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryServiceListsTheCountries() {
        LoginCountryService service = (LoginCountryService) ServiceManager.getInstance().getService(LoginCountryService.class.getName());
        boolean germany = false;
        for (CountryBean bean : service.getCountryBeans()) {
            // `|=` keeps any earlier match; every bean is checked, and any Germany entry with code
            // 49 is enough.
            germany |= "Germany".equals(bean.getCountryName()) && "49".equals(bean.getCountryCode());
        }
        assertTrue(germany);
    }

    @Test
    public void socialButtonsReachTheirPlugins() {
        LoginActivity login = loginScreen("49", "Germany");
        RecyclerView socials = login.findViewById(R.id.rcy_socials);
        layout(socials);
        // Signed out, the account counts as foreign: Twitter and Facebook, whose plugins are there.
        assertEquals(2, socials.getAdapter().getItemCount());
        // Position 0 is Twitter, whose sign-in reports through a toast that it cannot be reached.
        socials.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Twitter sign-in cannot be reached", ShadowToast.getTextOfLatestToast());
    }
}
