/*
 * Exposed to page JavaScript: show reads the options object and, on the UI thread, creates a new
 * web view loading the url and hands it to a WebViewDialogFragment with the popup settings.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.dsbridge.DWebView;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedWebViewClient;
import com.tuya.smart.jsbridge.uikit.nestedwebview.WebViewDialogFragment;

import org.json.JSONObject;

/**
 * "plugin.popup": a page opens another page as a popup over its screen
 * ({url, width, height (px, default: whole screen), position, transparent, dim, cancelable, tag}).
 */
public class PopupPlugin {
    private final WrappedContext mContext;

    public PopupPlugin(WrappedContext context) {
        mContext = context;
    }

    @JavascriptInterface
    public void show(Object args) {
        // Any argument that is not a JSONObject becomes an empty object, so every option takes its
        // default and the url is an empty text.
        final JSONObject json = args instanceof JSONObject ? (JSONObject) args : new JSONObject();
        // JavascriptInterface methods are called off the UI thread, so the view work is posted to
        // the activity's UI thread.
        mContext.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DWebView webView = new DWebView(mContext.getActivity());
                webView.setWebViewClient(new NestedWebViewClient(mContext));
                webView.loadUrl(json.optString("url"));
                new WebViewDialogFragment().showPopup(mContext.getActivity().getFragmentManager(), new WebViewDialogFragment.PopupBuilder()
                        .setWebView(webView)
                        .setWidth(json.optInt("width", -1))
                        .setHeight(json.optInt("height", -1))
                        .setPosition(json.optString("position", "center"))
                        .setTransparent(json.optBoolean("transparent"))
                        .setDimEnabled(json.optBoolean("dim", true))
                        .setCancelable(json.optBoolean("cancelable", true))
                        .setTag(json.optString("tag", "popup")));
            }
        });
    }
}
