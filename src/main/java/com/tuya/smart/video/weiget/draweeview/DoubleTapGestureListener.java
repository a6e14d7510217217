package com.tuya.smart.video.weiget.draweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms the view to its max factor at the tap, or back to 1 when zoomed.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView mDraweeView;

    public DoubleTapGestureListener(ZoomableDraweeView draweeView) {
        mDraweeView = draweeView;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            AnimatedZoomableControllerSupport zoom = mDraweeView.getZoomableController();
            zoom.zoomToPoint(zoom.getScaleFactor() > 1f ? 1f : zoom.getMaxScaleFactor(), e.getX(), e.getY());
            mDraweeView.invalidate();
        }
        return true;
    }
}
