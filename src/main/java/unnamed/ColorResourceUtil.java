/*
 * Turns a colour resource id into an ARGB int through ContextCompat, across API levels.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorResourceUtil {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
