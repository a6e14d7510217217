package com.tuya.smart.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.BindPhoneVerificationCodeActivity;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.login.base.activity.QRCodeLoginActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.utils.VerificationCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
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
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void signOut() {
        TuyaHomeSdk.getUserInstance().logout(null);
        idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the given one started next, opened as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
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

    private static void enterCode(Activity activity, String account) {
        VerificationCodeView view = activity.findViewById(R.id.verification_code);
        ((EditText) view.getChildAt(0)).setText(CloudState.get().sentCodes.get(account));
        idle();
    }

    private static void assertHome(Activity from, String uid) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        assertNotNull(user);
        assertEquals(uid, user.getUid());
        Intent home = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("home was not opened", home);
        assertEquals("com.tuya.smart.hometab.activity.FamilyHomeActivity", home.getComponent().getClassName());
        assertEquals("true", home.getStringExtra("killOther"));
    }

    private static AbsLoginEventService loginService() {
        return (AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
    }

    @Test
    public void goLoginShowsQrCodeAndAnAuthorisedTokenSignsIn() {
        signOut();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        loginService().goLogin(caller, null);
        assertTrue(caller.isFinishing());
        QRCodeLoginActivity qr = next(caller, QRCodeLoginActivity.class);
        assertTrue(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) qr.findViewById(R.id.iv_download_qrcode)).getDrawable() instanceof BitmapDrawable);
        String token = CloudState.get().qrTokens.keySet().iterator().next();
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // A signed-in phone scans the code.
        CloudState.get().qrTokens.put(token, "u-anna");
        idle();
        assertHome(qr, "u-anna");
        click(qr, R.id.btn_account_login);
        next(qr, GuideActivity.class);
    }

    @Test
    public void qrLoginRouteAuthorisesTheScannedToken() {
        CloudState.get().qrTokens.put("t-1", "");
        AnalyticsDispatcher.openUrl(app, "tuyaSmart://login_qrlogin?token=t-1");
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        QRCodeAuthActivity auth = open(QRCodeAuthActivity.class, intent);
        click(auth, R.id.btn_login);
        assertEquals("u-anna", CloudState.get().qrTokens.get("t-1"));
        assertTrue(auth.isFinishing());
    }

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
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
    }

    @Test
    public void phoneAndEmailSignIn() {
        LoginActivity login = loginScreen("86", "China");
        login(login, "13800000000", "ben-pass");
        assertHome(login, "u-ben");

        login = loginScreen("49", "Germany");
        login(login, "anna@example.com", "anna-pass");
        assertHome(login, "u-anna");
    }

    @Test
    public void wrongPasswordAndIllegalNumberShowTheirErrors() {
        LoginActivity login = loginScreen("49", "Germany");
        login(login, "anna@example.com", "nope");
        assertEquals("wrong account or password", ((TextView) login.findViewById(R.id.tv_error_msg)).getText().toString());
        assertNotNull(login.findViewById(R.id.edt_password).getAnimation());
        login(login, "12345", "anna-pass");
        assertNotNull(login.findViewById(R.id.edt_username).getAnimation());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void registerThroughCodeAndPassword() {
        signOut();
        Intent intent = new Intent(app, RegisterActivity.class);
        intent.putExtra("username", "13900000000");
        intent.putExtra("countryCode", "86");
        intent.putExtra("countryName", "China");
        RegisterActivity register = open(RegisterActivity.class, intent);
        click(register, R.id.ll_tgl_agree);
        click(register, R.id.btn_register);
        VerificationCodeInputActivity code = next(register, VerificationCodeInputActivity.class);
        enterCode(code, "86-13900000000");
        PasswordInputActivity password = next(code, PasswordInputActivity.class);
        type(password, R.id.edt_password, "secret1");
        click(password, R.id.btn_complate);
        assertHome(password, TuyaHomeSdk.getUserInstance().getUser().getUid());
        assertEquals("86-13900000000", TuyaHomeSdk.getUserInstance().getUser().getMobile());
        assertEquals("AY", TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode());
    }

    @Test
    public void forgotPasswordSetsANewOneAndSmsCodeSignsIn() {
        LoginActivity login = loginScreen("49", "Germany");
        type(login, R.id.edt_username, "anna@example.com");
        click(login, R.id.tv_forget_password);
        AccountInputActivity account = next(login, AccountInputActivity.class);
        click(account, R.id.btn_complate);
        VerificationCodeInputActivity code = next(account, VerificationCodeInputActivity.class);
        enterCode(code, "anna@example.com");
        PasswordInputActivity password = next(code, PasswordInputActivity.class);
        type(password, R.id.edt_password, "new-pass1");
        click(password, R.id.btn_complate);
        assertHome(password, "u-anna");
        assertTrue(CloudState.get().passwordMatches(TuyaHomeSdk.getUserInstance().getUser(), "new-pass1"));

        login = loginScreen("86", "China");
        type(login, R.id.edt_username, "13800000000");
        click(login, R.id.tv_sms_login);
        account = next(login, AccountInputActivity.class);
        click(account, R.id.btn_complate);
        code = next(account, VerificationCodeInputActivity.class);
        enterCode(code, "86-13800000000");
        assertHome(code, "u-ben");
    }

    @Test
    public void bindPhoneRouteBindsTheNumber() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(caller, "bind_cellphonestyle1").setRequestCode(50001));
        SmsLoginPhoneBindActivity bind = next(caller, SmsLoginPhoneBindActivity.class);
        type(bind, R.id.edt_account, "5551234567");
        click(bind, R.id.btn_complate);
        BindPhoneVerificationCodeActivity code = next(bind, BindPhoneVerificationCodeActivity.class);
        enterCode(code, "1-5551234567");
        assertEquals("1-5551234567", TuyaHomeSdk.getUserInstance().getUser().getMobile());
    }
}
