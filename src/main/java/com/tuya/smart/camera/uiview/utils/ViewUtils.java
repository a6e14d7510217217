package com.tuya.smart.camera.uiview.utils;

import android.view.View;

/**
 * Shows or hides a view; a null view is skipped.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
