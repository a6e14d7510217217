/*
 * Exposes toast and loading calls to a WebView page; the loading calls go through BaseApi's
 * sendAction, each with its own action code.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * "Toast" of the old web screen: a short message, and the loading dialog.
 */
public class ToastApi extends BaseApi {

    public ToastApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void showToast(Object json) {
        // Parsed on the bridge thread that WebView calls these methods on. A missing "text" key
        // gives null, and the toast itself is posted to the handler.
        final String text = JSONObject.parseObject(json.toString()).getString("text");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil2.showToast(ServiceManager.getAppContext(), text);
            }
        });
    }

    @JavascriptInterface
    public void showLoading(Object json) {
        sendAction(21, json);
    }

    @JavascriptInterface
    public void hideLoading(Object json) {
        sendAction(22, json);
    }
}
