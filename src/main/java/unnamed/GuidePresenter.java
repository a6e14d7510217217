/*
 * Presenter of the guide screen's privacy link. requestPrivacyPolicy shows the loader, asks the
 * cloud for the privacy agreement URL, then hides the loader. It opens the URL in the web view on
 * success, or shows the network error view on failure. onDestroy also tears down the business
 * object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.view.IGuideView;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * The privacy page of the guide screen; without an answer from the cloud it offers the network
 * check.
 */
public class GuidePresenter extends BasePresenter {
    private final IGuideView view;
    private final LoginBusiness business = new LoginBusiness();

    public GuidePresenter(Context context, IGuideView view) {
        super(context);
        this.view = view;
    }

    public void requestPrivacyPolicy(String countryCode) {
        // Loading is shown before the request; both callback paths hide it again, so it never
        // stays on after an answer.
        view.showLoading();
        business.requestAgreementUrl(LoginBusiness.TYPE_PRIVACY, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String url) {
                view.hideLoading();
                view.gotoWeb(url);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.hideLoading();
                // Any error, cloud-side or network, ends in the same network error view that
                // offers the network check.
                view.showNetError();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The business object is destroyed after the base presenter.
        business.onDestroy();
    }
}
