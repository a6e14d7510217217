package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import java.util.Locale;

/**
 * Status bar colour and style of a screen, and the time formats screens show.
 */
public class StatusBarUtils {

    /**
     * The theme's primary dark colour.
     */
    public static void setStatusBarColor(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            activity.getWindow().setStatusBarColor(value.data);
        }
    }

    /**
     * @param translucent draw the screen under the status bar
     * @param lightBar    dark status bar icons for a light colour
     */
    public static void setStatusBarColor(Activity activity, int color, boolean translucent, boolean lightBar) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setStatusBarTranslucent(activity, translucent);
        window.setStatusBarColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
        setLightStatusBar(activity, lightBar);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        View decor = activity.getWindow().getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(translucent ? flags | layoutFlags : flags & ~layoutFlags);
        if (translucent) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * A transparent status bar over the screen; {@code light} asks for dark icons.
     */
    public static void initSystemBar(Activity activity, boolean light) {
        setStatusBarTranslucent(activity, true);
        setLightStatusBar(activity, light);
    }

    /**
     * @param style 0 light screen (dark icons), any other a dark screen
     * @param alpha the status bar's darkening in tenths (0 none, 10 black)
     */
    public static void setStatusBarStyle(Activity activity, int style, int alpha) {
        setStatusBarTranslucent(activity, true);
        activity.getWindow().setStatusBarColor(Color.argb(alpha * 255 / 10, 0, 0, 0));
        setLightStatusBar(activity, style == 0);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether a web page can load the URL (http, https, file, data, about, …).
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * The status bar in a colour darkened by {@code alpha} (0 to 255) of black.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    /**
     * Whether the phone shows times in 12-hour form (with AM/PM).
     */
    public static boolean is12HourFormat(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /**
     * 5 gives "05", 12 gives "12".
     */
    public static String padTwoDigits(Integer value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * Month and day are written the local way (the app's own pattern) in Chinese; elsewhere as MM/dd.
     */
    public static boolean useLocalizedMonthDay() {
        return Locale.getDefault().getLanguage().equals("zh");
    }

    public static boolean isVersionAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
