/*
 * Runs only on API 25 (N_MR1). Through reflection it reaches the toast's private TN object and
 * swaps its handler for one on the same looper. The new handler passes each message to the old one
 * and swallows BadTokenException. Call apply before show. On other versions, or if the private
 * fields are not found, the toast is left unchanged and a warning is logged.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;

import java.lang.reflect.Field;

/**
 * On Android 7.1 a toast whose window token is gone crashes the app; this makes such a toast
 * just not show.
 */
public class ToastCompat {

    public static void apply(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        handler.handleMessage(msg);
                    } catch (WindowManager.BadTokenException e) {
                        L.w("ToastCompat", "toast window gone");
                    }
                }
            });
        } catch (ReflectiveOperationException e) {
            L.w("ToastCompat", "toast not wrapped: " + e);
        }
    }
}
