package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Breadcrumbs for error reports: screens opened, events, messages and caught exceptions go to the
 * app's log under one tag.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void onActivityCreated(Activity activity) {
        LogUtils.i(TAG, "activity created: " + activity.getClass().getName());
    }

    public static void logEvent(Context context, String event) {
        LogUtils.i(TAG, "event: " + event);
    }

    public static void logMessage(Context context, String message) {
        LogUtils.i(TAG, message);
    }

    public static void logException(Context context, Throwable e) {
        LogUtils.e(TAG, "exception", e);
    }
}
