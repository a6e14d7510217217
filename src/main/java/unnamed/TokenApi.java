package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

/**
 * "token" of the old web screen: the signed-in user's web token.
 */
public class TokenApi extends BaseApi {

    public TokenApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void getToken(Object json, CompletionHandler<String> handler) {
        handler.complete(UserManager.getToken());
    }
}
