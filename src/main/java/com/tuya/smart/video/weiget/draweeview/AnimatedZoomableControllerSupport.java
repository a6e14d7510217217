package com.tuya.smart.video.weiget.draweeview;

import android.graphics.Matrix;

/**
 * The zoom of a ZoomableDraweeView: a scale between 1 and the max factor around a focus point.
 */
public class AnimatedZoomableControllerSupport {
    private final Matrix mTransform = new Matrix();
    private float mMaxScaleFactor = 2f;
    private float mScale = 1f;

    public static AnimatedZoomableControllerSupport newInstance() {
        return new AnimatedZoomableControllerSupport();
    }

    public float getMaxScaleFactor() {
        return mMaxScaleFactor;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        mMaxScaleFactor = maxScaleFactor;
    }

    public float getScaleFactor() {
        return mScale;
    }

    /**
     * Scales to the given factor (kept within 1..max) around the point in view coordinates.
     */
    public void zoomToPoint(float scale, float x, float y) {
        mScale = Math.max(1f, Math.min(scale, mMaxScaleFactor));
        mTransform.setScale(mScale, mScale, x, y);
    }

    public Matrix getTransform() {
        return mTransform;
    }
}
