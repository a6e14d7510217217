package unnamed;

import android.util.Log;

/**
 * The crash catcher's own log, written only when it is switched on.
 */
public class CrashLogger {
    public static final CrashLogger INSTANCE = new CrashLogger();
    private static final String TAG = "TuyaCrash";

    private boolean logOn;

    public void setLogOn(boolean logOn) {
        this.logOn = logOn;
    }

    public void d(String msg) {
        if (logOn) {
            Log.d(TAG, msg);
        }
    }

    public void e(String msg) {
        if (logOn) {
            Log.e(TAG, msg);
        }
    }
}
