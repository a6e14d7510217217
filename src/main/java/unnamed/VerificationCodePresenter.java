/*
 * Drives the verification-code screens through the user SDK: sending codes, signing in with an SMS
 * code, checking a code and binding a phone number. Each call passes its result to the view's
 * modelResult with one of the MSG codes, through the shared answer callback or, for sign-in, a
 * login callback. The email variants reuse the phone calls. A successful sign-in also runs the
 * login follow-up with the presenter's context.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The code screens. Results: 12 code sent, 13 sending refused, 15/16 SMS sign-in done/failed,
 * 17/18 code wrong/right, 19/20 phone binding failed/done.
 */
public class VerificationCodePresenter extends BasePresenter {
    public static final int MSG_SEND_SUCCESS = 12;
    public static final int MSG_SEND_FAILURE = 13;
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_FAILURE = 16;
    public static final int MSG_VERIFY_FAILURE = 17;
    public static final int MSG_VERIFY_SUCCESS = 18;
    public static final int MSG_BIND_FAILURE = 19;
    public static final int MSG_BIND_SUCCESS = 20;
    /**
     * Receives every result and, for checkEmailCode, supplies the country code, user name and
     * typed code.
     */
    private final IVertificationInputView view;

    public VerificationCodePresenter(Context context, IVertificationInputView view) {
        super(context);
        this.view = view;
    }

    /**
     * Builds a callback that reports success as an empty Result and failure as a Result carrying
     * the SDK's code and message. For example, answer(MSG_BIND_SUCCESS, MSG_BIND_FAILURE) sends 20
     * or 19.
     */
    private IResultCallback answer(final int success, final int failure) {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                view.modelResult(success, new Result());
            }

            @Override
            public void onError(String code, String error) {
                view.modelResult(failure, new Result(code, error));
            }
        };
    }

    /**
     * mode is the code's purpose: 1 register, 2 sign in, 3 reset the password.
     */
    public void sendPhoneCode(String countryCode, String userName, int mode) {
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, userName, mode, answer(MSG_SEND_SUCCESS, MSG_SEND_FAILURE));
    }

    public void sendEmailCode(String countryCode, String userName, int mode) {
        // Email codes go through the same SDK call as phone codes, with userName as the account.
        sendPhoneCode(countryCode, userName, mode);
    }

    public void sendValidateCode(String countryCode, String userName) {
        // Uses the binding code type from PhoneBindPresenter as mode, so its results also arrive
        // as 12 or 13.
        sendPhoneCode(countryCode, userName, PhoneBindPresenter.CODE_TYPE_BIND);
    }

    /**
     * SMS sign-in: a right code signs in and opens home.
     */
    public void checkPhoneCode(String countryCode, String userName, String code) {
        TuyaHomeSdk.getUserInstance().loginWithVerifyCode(countryCode, userName, code, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // The view hears of the sign-in before LoginResultHandler runs its success
                // handling.
                view.modelResult(MSG_LOGIN_SUCCESS, new Result(user));
                LoginResultHandler.onLoginSuccess(mContext);
            }

            @Override
            public void onError(String code, String error) {
                view.modelResult(MSG_LOGIN_FAILURE, new Result(code, error));
            }
        });
    }

    public void checkEmailCode() {
        // Takes all three values from the view's current input instead of from parameters.
        checkPhoneCode(view.getCountryCode(), view.getUserName(), view.getValidateCode());
    }

    public void verifyPhoneCode(String countryCode, String userName, String region, String code, int mode) {
        // Only the country code, user name and code reach the SDK; the result arrives as 18 on
        // success or 17 on failure.
        TuyaHomeSdk.getUserInstance().checkVerifyCode(countryCode, userName, code, answer(MSG_VERIFY_SUCCESS, MSG_VERIFY_FAILURE));
    }

    public void verifyEmailCode(String countryCode, String userName, String region, String code, int mode) {
        // Email codes are checked by the same call as phone codes.
        verifyPhoneCode(countryCode, userName, region, code, mode);
    }

    public void bindPhone(String countryCode, String phone, String code) {
        // Reports 20 when the number is bound and 19 when binding fails.
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, phone, code, answer(MSG_BIND_SUCCESS, MSG_BIND_FAILURE));
    }
}
