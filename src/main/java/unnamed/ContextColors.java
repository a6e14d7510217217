/*
 * Resolves a colour resource id to the colour int it names, through ContextCompat.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours from resources.
 */
public class ContextColors {

    /**
     * An id that names no resource throws Resources.NotFoundException.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
