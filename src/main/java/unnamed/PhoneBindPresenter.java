package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Account entry before a code is sent: SMS sign-in (mode 2), password reset (mode 3) and phone
 * binding (code type 4). A refused account comes back as result 13.
 */
public class PhoneBindPresenter extends BasePresenter {
    public static final int MSG_ACCOUNT_ERROR = 13;
    public static final int CODE_TYPE_BIND = 4;
    public static final int REQUEST_BIND_CODE = 1001;
    private final IAccountInputView view;

    /**
     * Phone binding: starts with the locale's country.
     */
    public PhoneBindPresenter(Context context, IAccountInputView view) {
        super(context);
        this.view = view;
        CountryData country = CountryUtils.getCountryData(context);
        view.setCountryInfo(country.getCountryName(), country.getCountryCode(), "", false);
    }

    /**
     * Account entry from the login screen, which hands over its country.
     */
    public PhoneBindPresenter(Context context, IAccountInputView view, String countryCode, String countryName) {
        super(context);
        this.view = view;
    }

    public void checkPhoneAccount(String countryCode, String userName, int mode) {
        sendCode(countryCode, userName, mode);
    }

    public void checkEmailAccount(String countryCode, String userName, int mode) {
        sendCode(countryCode, userName, mode);
    }

    public void sendVerifyCode(String countryCode, String userName) {
        sendCode(countryCode, userName, CODE_TYPE_BIND);
    }

    private void sendCode(String countryCode, String userName, int type) {
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, userName, type, new IResultCallback() {
            @Override
            public void onSuccess() {
                view.btnLoading(false);
                view.gotoVertifyCodeActivity();
            }

            @Override
            public void onError(String code, String error) {
                view.btnLoading(false);
                view.modelResult(MSG_ACCOUNT_ERROR, new Result(code, error));
            }
        });
    }

    public void selectCountry() {
        CountryUtils.selectCountry((Activity) mContext);
    }

    /**
     * A chosen country is shown; a phone bound on the code screen closes this screen with
     * RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CountryData country = CountryUtils.getSelectedCountry(requestCode, resultCode, data);
        if (country != null) {
            view.setCountryInfo(country.getCountryName(), country.getCountryCode(), "", false);
        } else if (requestCode == REQUEST_BIND_CODE && resultCode == Activity.RESULT_OK) {
            ((Activity) mContext).setResult(Activity.RESULT_OK);
            ((Activity) mContext).finish();
        }
    }
}
