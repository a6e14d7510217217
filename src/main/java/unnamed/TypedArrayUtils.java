package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Attribute reads that fall back when the attribute is absent.
 */
public class TypedArrayUtils {

    public static int getThemeColor(TypedArray typedArray, int index, int defaultColor) {
        return typedArray.getColor(index, defaultColor);
    }

    public static Drawable getDrawable(TypedArray typedArray, int index) {
        return typedArray.hasValue(index) ? typedArray.getDrawable(index) : null;
    }
}
