package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A route the home screen was opened with (string extra "url", e.g. from tuyaSmart://home?url=...),
 * to be opened over the home screen once it may.
 */
public class RoutePresenter {
    private final String url;
    private final Bundle extras;

    private RoutePresenter(String url, Bundle extras) {
        this.url = url;
        this.extras = extras;
    }

    public static RoutePresenter parseIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bundle extras = new Bundle(intent.getExtras());
        extras.remove("url");
        return new RoutePresenter(url, extras);
    }

    public void route(Activity activity) {
        AnalyticsDispatcher.openUrl(activity, url, extras);
    }
}
