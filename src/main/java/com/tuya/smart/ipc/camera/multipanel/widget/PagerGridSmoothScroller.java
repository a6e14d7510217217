/*
 * A LinearSmoothScroller with its scroll speed fixed at 30 milliseconds per inch, divided by the
 * screen density, so the time per pixel depends on the screen.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class PagerGridSmoothScroller extends LinearSmoothScroller {

    private static final float MILLISECONDS_PER_INCH = 30f;

    public PagerGridSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Example: at 480 dpi, 30 / 480 = 0.0625 ms per pixel, so 1000 pixels take about 62 ms.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }
}
