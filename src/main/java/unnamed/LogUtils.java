/*
 * Thin static wrappers over android.util.Log, one per level; i and info both log at info level,
 * and the three-argument e also hands the throwable to Log so its stack trace is written.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log helper.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
