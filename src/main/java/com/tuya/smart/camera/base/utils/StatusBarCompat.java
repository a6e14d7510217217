package com.tuya.smart.camera.base.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.camera.utils.DensityUtil;

import unnamed.StatusBarUtils;

/**
 * Status bar and title bar helpers of the camera screens.
 */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    /**
     * An opaque status bar of the given colour with light icons.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtils.setStatusBarColor(activity, color, false, false);
    }

    /**
     * Sets a title view's width, given in dp.
     */
    public static void setTitleLayoutWidth(View titleView, int width) {
        if (titleView == null) {
            return;
        }
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        if (params != null) {
            params.width = DensityUtil.dip2px(titleView.getContext(), width);
            titleView.setLayoutParams(params);
        }
    }
}
