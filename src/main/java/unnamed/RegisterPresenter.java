/*
 * Drives a sign-up screen through the IRegisterView it is given. init and onActivityResult push
 * the chosen country's name, phone code and default region to the view. The send methods ask the
 * user SDK for a registration code and report 12 or 13 through modelResult. The agreement methods
 * fetch a page URL through LoginBusiness and hand it back with its type. onDestroy has to run when
 * the screen goes, so the business object is released as well.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Registration: sends the code for a new account (12 sent, 13 refused, IS_EXISTS when the account
 * is taken) and hands the agreement pages to the screen.
 */
public class RegisterPresenter extends BasePresenter {
    public static final int MSG_SEND_SUCCESS = 12;
    public static final int MSG_SEND_FAILURE = 13;
    /**
     * Code type handed to sendVerifyCode, so each code requested here is a registration code.
     */
    private static final int CODE_TYPE_REGISTER = 1;
    /**
     * Request code of the data-area picker; only that request, answered with
     * RESULT_DATA_AREA_SELECTED, shows a server region.
     */
    private static final int REQUEST_AREA_SELECT = 2;
    private final IRegisterView view;
    private final LoginBusiness business = new LoginBusiness();

    public RegisterPresenter(Context context, IRegisterView view) {
        super(context);
        this.view = view;
    }

    public void init() {
        // Starts from the country CountryUtils holds and takes the default region from its phone
        // code, just as a newly picked country is handled below.
        CountryData country = CountryUtils.getCountryData(mContext);
        view.setCountryInfo(country.getCountryName(), country.getCountryCode(),
                TuyaSmartNetWork.getDefaultRegionByPhoneCode(country.getCountryCode()), false);
    }

    public void selectCountry() {
        CountryUtils.selectCountry((Activity) mContext);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A country-picker result is tried first; only when it yields no country is the result
        // checked as a data-area pick, whose Region.Server comes from the "server" extra.
        CountryData country = CountryUtils.getSelectedCountry(requestCode, resultCode, data);
        if (country != null) {
            view.setCountryInfo(country.getCountryName(), country.getCountryCode(),
                    TuyaSmartNetWork.getDefaultRegionByPhoneCode(country.getCountryCode()), false);
        } else if (requestCode == REQUEST_AREA_SELECT && resultCode == DataAreaSelectActivity.RESULT_DATA_AREA_SELECTED) {
            view.showRegin((Region.Server) data.getSerializableExtra("server"));
        }
    }

    public void sendPhoneVerifyCode(String countryCode, String userName, String server, int type) {
        // Success is reported with an empty Result, and a refusal with the SDK's code and message,
        // both after the request answers.
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, userName, CODE_TYPE_REGISTER, new IResultCallback() {
            @Override
            public void onSuccess() {
                view.modelResult(MSG_SEND_SUCCESS, new Result());
            }

            @Override
            public void onError(String code, String error) {
                view.modelResult(MSG_SEND_FAILURE, new Result(code, error));
            }
        });
    }

    public void sendEmailVerifyCode(String countryCode, String userName, String server, int type) {
        // Makes the same registration-code request as the phone path, with the same arguments.
        sendPhoneVerifyCode(countryCode, userName, server, type);
    }

    public void getServiceAgreement() {
        requestAgreement(LoginBusiness.TYPE_SERVICE);
    }

    public void getPrivacyPolicy() {
        requestAgreement(LoginBusiness.TYPE_PRIVACY);
    }

    private void requestAgreement(final int type) {
        // type is final so both callbacks can hand it back, letting the view tell a service
        // agreement from a privacy policy; on failure the URL is null.
        business.requestAgreementUrl(type, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String url) {
                view.onServiceResult(true, null, url, type);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.onServiceResult(false, errorMessage, null, type);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the LoginBusiness requests after the base presenter's own teardown.
        business.onDestroy();
    }
}
