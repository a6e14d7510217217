package unnamed;

import android.content.Context;

/**
 * Takes the app's own links (tuyasmart://…) out of web pages and opens them as routes.
 */
public class UrlInterceptor {

    public static boolean intercept(Context context, String url) {
        if (url == null || !url.toLowerCase().startsWith("tuyasmart://")) {
            return false;
        }
        AnalyticsDispatcher.openUrl(context, "tuyaSmart://" + url.substring("tuyasmart://".length()));
        return true;
    }
}
