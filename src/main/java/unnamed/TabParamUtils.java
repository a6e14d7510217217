package unnamed;

import android.net.Uri;

/**
 * Reads the home tab to show from a home route ("home?tab=scene").
 */
public class TabParamUtils {

    public static String parseTab(String route) {
        if (route == null || !route.contains("?")) {
            return null;
        }
        return Uri.parse(route).getQueryParameter("tab");
    }
}
