/*
 * Fills a string resource's placeholders with args through Context.getString.
 */
package unnamed;

import android.content.Context;

public class StringFormatUtil {
    public static String format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
