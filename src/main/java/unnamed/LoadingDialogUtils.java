/*
 * Keeps two independent static dialogs. The first is a loading dialog that every show call
 * replaces and every hide alias dismisses. The second is a horizontal progress dialog that
 * createDialog builds, showDialog shows, updateProgress moves and dismissDialog removes. The
 * progress dialog's finish listener fires at most once, on the first update that reaches 100.
 * Because all state is static, each kind has one dialog at a time for the whole app, and the
 * ProgressDialog calls belong on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.tuya.smart.uispecs.component.ProgressView;

/**
 * The app's one loading dialog: showing it again replaces the one that is up.
 */
public class LoadingDialogUtils {
    private static ProgressDialog sDialog;
    /**
     * Stays set until init is called again, and only the no-argument showLoading uses it.
     */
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
        // Before init has been called, this does nothing.
        if (sContext != null) {
            showLoading(sContext);
        }
    }

    public static void showLoadingWithMessage(Context context, String message) {
        // Dismissing first keeps at most one loading dialog alive; a finishing activity then gets
        // none, so no dialog is shown on a screen that is going away.
        dismissLoading();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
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
            // Cleared even when the dialog is not showing, so a later dismiss finds nothing to act
            // on.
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

    private static ProgressDialog sProgressDialog;
    private static ProgressView.OnAnimationFinishListener sFinishListener;

    /**
     * Prepares the dialog that follows a download's progress (0 to 100); the listener hears when
     * it reaches 100. The colours are the progress, text and background colours of the panel
     * loading screen.
     */
    public static void createDialog(Activity activity, int progressColor, int textColor, int backgroundColor, String title,
                                    String message, ProgressView.OnAnimationFinishListener listener) {
        // Any earlier progress dialog and its pending listener are dropped first.
        dismissDialog();
        sProgressDialog = new ProgressDialog(activity);
        sProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sProgressDialog.setMax(100);
        sProgressDialog.setTitle(colored(title, textColor));
        sProgressDialog.setMessage(colored(message, textColor));
        // The bar sets the ClipDrawable's level in proportion to progress over max, so progress 40
        // of 100 reveals the left 40 percent of the colour.
        sProgressDialog.setProgressDrawable(new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        // The dialog's window exists from construction, so the background can be set before show.
        sProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        sProgressDialog.setCancelable(false);
        sFinishListener = listener;
    }

    private static CharSequence colored(String text, int color) {
        if (text == null) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static void showDialog(Activity activity) {
        // Before createDialog, after dismissDialog, or on a finishing activity, nothing is shown.
        if (sProgressDialog != null && !activity.isFinishing()) {
            sProgressDialog.show();
        }
    }

    public static void updateProgress(Activity activity, int progress) {
        if (sProgressDialog == null) {
            return;
        }
        sProgressDialog.setProgress(progress);
        // The listener is cleared before it is called, so later updates at or above 100, or one
        // made from inside the listener, do not fire it again; the dialog stays up until
        // dismissDialog.
        if (progress >= 100 && sFinishListener != null) {
            ProgressView.OnAnimationFinishListener listener = sFinishListener;
            sFinishListener = null;
            listener.onAnimationFinish();
        }
    }

    public static void dismissDialog() {
        if (sProgressDialog != null) {
            if (sProgressDialog.isShowing()) {
                sProgressDialog.dismiss();
            }
            sProgressDialog = null;
        }
        sFinishListener = null;
    }
}
