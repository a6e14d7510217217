package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Readies a route's intent for the context that starts it.
 */
public class NavigationHelper {

    public static void decorate(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
