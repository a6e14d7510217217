package com.tuya.smart.panel.newota.model;

import android.graphics.RectF;

/**
 * The highlight rectangle of DynamicProgressBar; ObjectAnimator moves it through setLocation.
 */
public class AnimRectF extends RectF {
    private static final float FLOW_WIDTH = 40f;

    public AnimRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    /**
     * Places the highlight so that it ends at the given x.
     */
    public void setLocation(float location) {
        right = location;
        left = Math.max(0, location - FLOW_WIDTH);
    }
}
