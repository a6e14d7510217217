/*
 * Exposes navigation commands to page JavaScript: each method marked @JavascriptInterface can be
 * called from the page. Each method passes a fixed action code (11, 12 or 14 to 19) and the page's
 * argument, unchanged, to sendAction of the base class. No method here reads or checks the
 * argument, and none returns a result to the page.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * "nav" of the old web screen: the title bar, going back and opening app screens.
 */
public class NavigationApi extends BaseApi {

    /**
     * The handler goes to the base class, which owns the sendAction that every method here uses.
     */
    public NavigationApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void setTitle(Object json) {
        sendAction(11, json);
    }

    @JavascriptInterface
    public void back(Object json) {
        sendAction(12, json);
    }

    @JavascriptInterface
    public void hideTopBar(Object json) {
        sendAction(14, json);
    }

    @JavascriptInterface
    public void showTopBar(Object json) {
        sendAction(15, json);
    }

    @JavascriptInterface
    public void topBarBgColor(Object json) {
        sendAction(16, json);
    }

    @JavascriptInterface
    public void setRightButton(Object json) {
        sendAction(17, json);
    }

    @JavascriptInterface
    public void openNativePage(Object json) {
        sendAction(18, json);
    }

    @JavascriptInterface
    public void goBackOrForward(Object json) {
        sendAction(19, json);
    }
}
