/*
 * Passes a scanned QR login token to the user SDK's authorizeQRCodeToken and forwards the result
 * to the view's success or failure method.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.IQRCodeAuthView;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Lets the signed-in account authorise the device whose login QR code was scanned.
 */
public class QRCodeAuthPresenter extends BasePresenter {
    private final IQRCodeAuthView view;

    public QRCodeAuthPresenter(Context context, IQRCodeAuthView view) {
        super(context);
        this.view = view;
    }

    public void login(String token) {
        TuyaHomeSdk.getUserInstance().authorizeQRCodeToken(token, new IResultCallback() {
            @Override
            public void onSuccess() {
                view.loginSuccess();
            }

            @Override
            public void onError(String code, String error) {
                // Only the message string reaches the view; the error code is not passed on.
                view.loginFailure(error);
            }
        });
    }
}
