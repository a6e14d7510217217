/*
 * Keeps the current country code for the sign-in screen, passes it to the phone or email sign-in
 * call, and shows loading on the view around each request. The code comes from the launching
 * intent, falls back to the locale's country, and is replaced whenever the country picker returns
 * a choice through onActivityResult. Agreement links are fetched through a LoginBusiness this
 * presenter owns and are opened as web pages. onDestroy also destroys that business, so answers
 * still pending are dropped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Password sign-in. The country starts as the one handed to the screen, else the locale's; a
 * failed sign-in comes back as result 16.
 */
public class LoginPresenter extends BasePresenter {
    public static final int MSG_LOGIN_FAILURE = 16;
    private final ILoginView view;
    private final LoginBusiness business = new LoginBusiness();
    private String countryCode;

    public LoginPresenter(Context context, ILoginView view) {
        super(context);
        this.view = view;
        // The context must be an Activity; the cast throws ClassCastException for any other
        // context.
        Intent intent = ((Activity) context).getIntent();
        countryCode = intent.getStringExtra(CountryUtils.EXTRA_COUNTRY_CODE);
        // When the intent carries a code, setCountry is not called from here; only the locale
        // fallback updates the view.
        if (TextUtils.isEmpty(countryCode)) {
            CountryData country = CountryUtils.getCountryData(context);
            countryCode = country.getCountryCode();
            view.setCountry(country.getCountryName(), countryCode, "", false);
        }
        // Runs on both paths, after countryCode is settled.
        view.initCountryForSocialLogin();
    }

    /**
     * type 0 signs in with a phone number, any other with an email address.
     */
    public void login(String userName, String password, int type) {
        view.showLoginLoading();
        // One callback serves both sign-in kinds, and it hides loading before it reports either
        // outcome.
        ILoginCallback callback = new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                view.hideLoginLoading();
                // Success goes through LoginResultHandler's navigation rather than through the
                // view.
                LoginResultHandler.onLoginSuccess(mContext);
            }

            @Override
            public void onError(String code, String error) {
                view.hideLoginLoading();
                // The SDK's code and message are wrapped in a Result and sent under
                // MSG_LOGIN_FAILURE (16).
                view.modelResult(MSG_LOGIN_FAILURE, new Result(code, error));
            }
        };
        // For example, type 0 sends userName to loginWithPhonePassword as a phone number, while
        // type 1 or 2 sends it to loginWithEmail.
        if (type == 0) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, userName, password, callback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, userName, password, callback);
        }
    }

    public void openCountryPicker() {
        CountryUtils.selectCountry((Activity) mContext);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CountryData country = CountryUtils.getSelectedCountry(requestCode, resultCode, data);
        // A null country leaves countryCode and the view unchanged.
        if (country != null) {
            countryCode = country.getCountryCode();
            view.setCountry(country.getCountryName(), countryCode, "", false);
        }
    }

    public void openPrivacyAgreement(String countryCode) {
        openAgreement(LoginBusiness.TYPE_PRIVACY, R.string.privacy);
    }

    public void openServiceAgreement(String countryCode) {
        openAgreement(LoginBusiness.TYPE_SERVICE, R.string.service_agreement);
    }

    /**
     * title is a string resource id that is resolved only on success. It is sent under "Title",
     * with "Login" set to false; these are the keys MainPresenter reads back through getTitle and
     * needLogin.
     */
    private void openAgreement(int type, final int title) {
        view.showLoading();
        business.requestAgreementUrl(type, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String url) {
                view.hideLoading();
                Bundle bundle = new Bundle();
                bundle.putString("Title", mContext.getString(title));
                bundle.putBoolean("Login", false);
                AnalyticsDispatcher.openUrl(mContext, url, bundle);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.hideLoading();
                // On failure the SDK's message is shown as a toast and no page is opened.
                ToastUtil2.showToast(mContext, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the business's destroyed flag, so agreement answers that arrive after this point
        // never reach the view.
        business.onDestroy();
    }
}
