package com.tuya.smart.camera.uiview.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Values of the camera theme (newCameraTheme / oldCameraTheme) that the screens look up.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The attribute as the context's theme sets it: a colour in data, a drawable in resourceId.
     */
    public static TypedValue getTypedValueByAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue;
    }
}
