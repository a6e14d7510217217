/*
 * Wraps the intent of a web screen and reads the page settings from its extras: Uri, Title, Login,
 * from_pannel and Toolbar. init does nothing when there is no URL. Otherwise it asks the view to
 * load with a header map that holds the user's token when one exists. setIntent swaps the intent,
 * so later getters read the new extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.jsbridge.mvp.IMainView;

import java.util.HashMap;
import java.util.Map;

/**
 * The old web screen's page: its URL, title and bars from the intent, loaded with the user's web
 * token.
 */
public class MainPresenter {
    private final Context mContext;
    private final IMainView mView;
    private Intent mIntent;

    public MainPresenter(Context context, Intent intent, IMainView view) {
        mContext = context;
        mIntent = intent;
        mView = view;
    }

    public void init() {
        if (TextUtils.isEmpty(getUrl())) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        String token = UserManager.getToken();
        // With a null token the map stays empty and the page still loads, just without the header.
        if (token != null) {
            headers.put("tuya-token", token);
        }
        mView.webViewLoad(headers);
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public String getUrl() {
        return mIntent.getStringExtra("Uri");
    }

    public String getTitle() {
        return mIntent.getStringExtra("Title");
    }

    public boolean needLogin() {
        return mIntent.getBooleanExtra("Login", false);
    }

    public boolean isHomeIcon() {
        return mIntent.getBooleanExtra("from_pannel", false);
    }

    public boolean isToolbarShown() {
        // Defaults to true, so the toolbar shows unless the extra is explicitly false.
        return mIntent.getBooleanExtra("Toolbar", true);
    }

    /**
     * Opens the URL in a web page of its own.
     */
    public void openUrl(String url) {
        AnalyticsDispatcher.openWebView(mContext, url, new Bundle());
    }
}
