package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's one loading dialog: showing it again replaces the one that is up.
 */
public class LoadingDialogUtils {
    private static ProgressDialog sDialog;
    private static Context sContext;

    /**
     * The screen the argument-less showLoading shows its dialog on.
     */
    public static void init(Context context) {
        sContext = context;
    }

    public static void showLoading(Context context) {
        showLoadingWithMessage(context, null);
    }

    public static void showLoading() {
        if (sContext != null) {
            showLoading(sContext);
        }
    }

    public static void showLoadingWithMessage(Context context, String message) {
        dismissLoading();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sContext = context;
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(message);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void show(Context context) {
        showLoading(context);
    }

    public static void showProgress(Context context) {
        showLoading(context);
    }

    public static void dismissLoading() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    public static void hideLoading() {
        dismissLoading();
    }

    public static void hide() {
        dismissLoading();
    }

    public static void dismiss() {
        dismissLoading();
    }

    public static void hideProgress() {
        dismissLoading();
    }
}
