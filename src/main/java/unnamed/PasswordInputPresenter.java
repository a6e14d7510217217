/*
 * Reads account, code and password from the view, calls the SDK user API and reports back through
 * the view's loading flag and modelResult. Registration signs the user in directly, while a reset
 * chains a second call, a sign-in with the new password by phone or by email according to the
 * view's platform. Both paths end in loginCallback, whose callbacks differ only in the failure
 * code they report.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The last step of registration (mode 1) and of a password reset (any other mode); both end
 * signed in on the home screen. Failures: 15 registration, 17 reset, 18 sign-in after the reset.
 */
public class PasswordInputPresenter extends BasePresenter {
    public static final int MSG_REGISTER_FAILURE = 15;
    public static final int MSG_RESET_FAILURE = 17;
    public static final int MSG_LOGIN_FAILURE = 18;
    /**
     * The two lookaheads demand a letter and a digit anywhere, and String.matches makes .{6,20}
     * cover the whole text, so "abc123" passes while "abcdef" or a 21-character text fails.
     */
    private static final String PASSWORD_PATTERN = "(?=.*[A-Za-z])(?=.*\\d).{6,20}";
    private final IPasswordInputView view;

    public PasswordInputPresenter(Context context, IPasswordInputView view) {
        super(context);
        this.view = view;
    }

    /**
     * 6 to 20 characters with at least one letter and one digit.
     */
    public boolean checkPassword(String password) {
        // A null password throws NullPointerException.
        return password.matches(PASSWORD_PATTERN);
    }

    public void submit() {
        // Every path clears this again: both loginCallback outcomes and the reset's onError call
        // btnLoading(false).
        view.btnLoading(true);
        // Read once and captured, so the sign-in after a reset sends the same password as the
        // reset itself.
        final String password = view.getPassword();
        if (view.getMode() == 1) {
            TuyaHomeSdk.getUserInstance().registerAccount(view.getCountryCode(), view.getUserName(), password,
                    view.getVeitificationCode(), view.getRegion(), loginCallback(MSG_REGISTER_FAILURE));
            return;
        }
        TuyaHomeSdk.getUserInstance().resetPassword(view.getCountryCode(), view.getUserName(), view.getVeitificationCode(),
                password, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        // platform 1 is a phone account, 0 an email account.
                        if (view.getPlatform() == 1) {
                            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(view.getCountryCode(), view.getUserName(),
                                    password, loginCallback(MSG_LOGIN_FAILURE));
                        } else {
                            TuyaHomeSdk.getUserInstance().loginWithEmail(view.getCountryCode(), view.getUserName(),
                                    password, loginCallback(MSG_LOGIN_FAILURE));
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        view.btnLoading(false);
                        view.modelResult(MSG_RESET_FAILURE, new Result(code, error));
                    }
                });
    }

    /**
     * One builder for both sign-in callbacks; the failure code alone tells the view whether
     * registration (15) or the sign-in after a reset (18) failed.
     */
    private ILoginCallback loginCallback(final int failure) {
        return new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                view.btnLoading(false);
                LoginResultHandler.onLoginSuccess(mContext);
            }

            @Override
            public void onError(String code, String error) {
                view.btnLoading(false);
                view.modelResult(failure, new Result(code, error));
            }
        };
    }
}
