/*
 * Tells whether the caller runs on the main thread by comparing loopers.
 */
package unnamed;

import android.os.Looper;

/**
 * Thread checks.
 */
public class ThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
