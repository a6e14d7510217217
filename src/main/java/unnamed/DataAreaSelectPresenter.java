/*
 * Passes the view's requests for a country's data regions, a region switch and agreement pages to
 * the user SDK or a LoginBusiness, and reports each asynchronous answer back to the same view.
 * Every failure, whatever the request, ends in the view's switchRegionError with the error
 * message, while each success calls its own view method.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * The data regions of a country, the switch of the signed-in account to another one, and the
 * agreement pages.
 */
public class DataAreaSelectPresenter extends BasePresenter {
    private final IDataAreaSelectView view;
    /**
     * Used in the shown code only to fetch agreement page addresses; one instance lives as long as
     * the presenter.
     */
    private final LoginBusiness business = new LoginBusiness();

    public DataAreaSelectPresenter(Context context, IDataAreaSelectView view) {
        super(context);
        this.view = view;
    }

    /**
     * The SDK answers later in the callback, not on return; a region lookup error is shown through
     * the same switchRegionError as a failed switch.
     */
    public void getRegionData(String countryCode) {
        TuyaHomeSdk.getUserInstance().getRegions(countryCode, new ITuyaDataCallback<Region>() {
            @Override
            public void onSuccess(Region region) {
                view.showRegionData(region);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.switchRegionError(errorMessage);
            }
        });
    }

    public void switchRegion(String server) {
        TuyaHomeSdk.getUserInstance().switchRegion(server, new IResultCallback() {
            @Override
            public void onSuccess() {
                view.switchRegionSuc();
            }

            @Override
            public void onError(String code, String error) {
                view.switchRegionError(error);
            }
        });
    }

    public void openUserAgreement(String countryCode) {
        requestAgreement(LoginBusiness.TYPE_SERVICE);
    }

    public void openPrivacyPolicy(String countryCode) {
        requestAgreement(LoginBusiness.TYPE_PRIVACY);
    }

    /**
     * Shared by both agreement openers; type is final so the callback can hand it back with the
     * URL, letting the view tell whether the service or the privacy page came back.
     */
    private void requestAgreement(final int type) {
        business.requestAgreementUrl(type, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String url) {
                view.onServiceResult(url, type);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.switchRegionError(errorMessage);
            }
        });
    }
}
