/*
 * Registers a push token for the signed-in user with the cloud. It sends the token, the language
 * flag and the provider as post data of one asynchronous request. The cloud's answer is passed on
 * to an optional callback.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Tells the cloud the signed-in user's push token of a provider (gcm...) and language (1 Chinese).
 */
public class TokenRegistrar extends Business {
    private static final String API_TOKEN_REGISTER = "tuya.m.push.token.register";

    /**
     * The callback may be null, in which case the request is still sent and its outcome is
     * dropped; isZh goes out as the integer given.
     */
    public void registerToken(String token, int isZh, final IResultCallback callback, String provider) {
        ApiParams params = new ApiParams(API_TOKEN_REGISTER, "1.0");
        params.putPostData("token", token);
        params.putPostData("isZh", isZh);
        params.putPostData("provider", provider);
        // The result is parsed as a Boolean, but neither branch reads it: any success response
        // calls onSuccess, and any failure reports the response's error code and message.
        asyncRequest(params, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
