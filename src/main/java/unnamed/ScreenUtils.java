/*
 * Reads the screen size in pixels from the context's display metrics, reads and sets the window's
 * fullscreen flag, and fills in an empty-list tip found by resource name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The screen's size and the status bar's presence.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    /**
     * Fills an array the caller owns instead of making a new one. It needs at least two slots, or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void getScreenSize(Context context, int[] size) {
        size[0] = getScreenWidth(context);
        size[1] = getScreenHeight(context);
    }

    public static boolean isStatusBarVisible(Activity activity) {
        // The bar counts as visible whenever FLAG_FULLSCREEN is absent from the window's flags; no
        // other way of hiding it is checked.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Sets the text of the page's empty-list tip (the view list_background_tip within topView).
     */
    public static void initEmptyView(Activity activity, View topView, String text) {
        // Looks the id up by name in the app's package. getIdentifier gives 0 when there is no
        // such id, and that case, like a null topView, leaves the text unchanged.
        int id = activity.getResources().getIdentifier("list_background_tip", "id", activity.getPackageName());
        View tip = topView == null || id == 0 ? null : topView.findViewById(id);
        // Only a ViewGroup whose first child is a TextView gets the text; a tip of any other shape
        // is skipped without error.
        if (tip instanceof ViewGroup && ((ViewGroup) tip).getChildCount() > 0 && ((ViewGroup) tip).getChildAt(0) instanceof TextView) {
            ((TextView) ((ViewGroup) tip).getChildAt(0)).setText(text);
        }
    }
}
