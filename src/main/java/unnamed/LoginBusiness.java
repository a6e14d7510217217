/*
 * Asks the user service for its common config on each call and returns one value from it to the
 * caller. The type decides whether that value is the service agreement or the privacy entry. Once
 * onDestroy sets the destroyed flag, both the success and the error answer are dropped.
 */
package unnamed;

import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Asks the cloud for the agreement pages of the login screens. After onDestroy no answer is
 * passed on.
 */
public class LoginBusiness {
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_SERVICE = 2;
    private boolean destroyed;

    public void requestAgreementUrl(final int type, final ITuyaDataCallback<String> callback) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                if (!destroyed) {
                    // Only TYPE_SERVICE selects the service agreement; every other type, including
                    // values other than 1 and 2, gets the privacy value.
                    callback.onSuccess(type == TYPE_SERVICE ? bean.getServiceAgreement() : bean.getPrivacy());
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!destroyed) {
                    callback.onError(code, error);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
