package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

/**
 * Writes crash information to the app's log, from which log upload sends it.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static void reportInfo(Context context, String info) {
        L.e(TAG, "info: " + info);
    }

    public static void reportThrowable(Context context, Throwable throwable) {
        L.e(TAG, "throwable: " + throwable);
    }

    /**
     * A user event the crash information should tell of.
     */
    public static void onEvent(Context context, String event) {
        L.i(TAG, "event: " + event);
    }
}
