/*
 * Shows short or long toasts; every overload ends in Toast.makeText with the application context
 * rather than the caller's. Resource-id variants first resolve the string through the caller's
 * context. Aliases such as show, shortToast and showTip are just other names for a short toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts.
 */
public class ToastUtil2 {

    public static void showToast(Context context, String msg) {
        // Toast.makeText needs a Looper on the calling thread, so call these from the main thread
        // or another looper thread.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void shortToast(Context context, String msg) {
        showToast(context, msg);
    }

    public static void shortToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTextToast(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showToastText(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showResToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTip(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTipRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showTipToast(Context context, int resId) {
        showToast(context, resId);
    }
}
