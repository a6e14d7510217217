/*
 * Loads a drawable resource by id through ContextCompat, using the given context's resources and
 * theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables from resources.
 */
public class DrawableLoader {

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
