/*
 * Draws a Fresco drawee through the zoom controller's matrix and passes touches to an optional tap
 * detector. The controller is shared with listeners such as DoubleTapGestureListener: they change
 * its scale and call invalidate, and onDraw then applies the new transform. When interception is
 * switched off, a zoomed view asks its parent not to take over the touch stream.
 */
package com.tuya.smart.video.weiget.draweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee drawn through its zoom controller's transform; taps go to the tap listener.
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    private AnimatedZoomableControllerSupport mZoomableController = AnimatedZoomableControllerSupport.newInstance();
    private GestureDetector mTapDetector;
    private boolean mAllowTouchInterceptionWhileZoomed = true;

    public ZoomableDraweeView(Context context) {
        super(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws at once so the new controller's transform takes effect.
     */
    public void setZoomableController(AnimatedZoomableControllerSupport controller) {
        mZoomableController = controller;
        invalidate();
    }

    public AnimatedZoomableControllerSupport getZoomableController() {
        return mZoomableController;
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        mTapDetector = new GestureDetector(getContext(), listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the zoom matrix confined to this view's own drawing.
        int saved = canvas.save();
        canvas.concat(mZoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only when interception is disallowed, the scale is above 1 and there is a parent to
        // ask.
        if (!mAllowTouchInterceptionWhileZoomed && mZoomableController.getScaleFactor() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mTapDetector != null && mTapDetector.onTouchEvent(event)) {
            return true;
        }
        // With a tap detector set, every event counts as consumed, so after ACTION_DOWN the view
        // keeps receiving the rest of the gesture that the detector needs to spot taps and double
        // taps.
        return super.onTouchEvent(event) || mTapDetector != null;
    }
}
