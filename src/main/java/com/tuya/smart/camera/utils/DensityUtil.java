/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole number;
 * the one-argument forms use the context from AppUtils.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values: 6dp at density 2.75 is 16.5, which gives 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(AppUtils.getContext(), dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return px2dip(AppUtils.getContext(), pxValue);
    }
}
