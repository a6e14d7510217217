/*
 * Keeps the selection as a RectF in 0..100 units on each axis and maps it to pixels only when
 * drawing and hit-testing. Touch-down decides the gesture: near a corner it resizes, inside it
 * moves, elsewhere it does nothing. Move events update mArea and redraw. Up reports the rounded
 * edges (right and bottom, not width and height), but only when a drag was in progress.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.camera.utils.DensityUtil;

/**
 * A rectangle over the picture, kept in percent of the view: dragging a corner resizes it (no
 * side under 44dp), dragging inside moves it, and the callback gets its edges when the finger
 * lifts. Outside the rectangle the picture is dimmed.
 */
public class ScreenNapShotView extends View {
    /**
     * Starts as the whole view; its edges are left, top, right and bottom in percent.
     */
    private final RectF mArea = new RectF(0, 0, 100, 100);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IScreenNapShotCallback mCallback;
    /**
     * Index of the corner being dragged, or -1 when none is.
     */
    private int mCorner = -1;
    private boolean mMoving;
    private float mLastX;
    private float mLastY;

    public ScreenNapShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(IScreenNapShotCallback callback) {
        mCallback = callback;
    }

    /**
     * The rectangle in percent of the picture.
     */
    public void setRect(int left, int top, int width, int height) {
        mArea.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sx = getWidth() / 100f;
        float sy = getHeight() / 100f;
        // Percent to pixels: in a 400-pixel-wide view, a left of 25 gives x 100.
        RectF area = new RectF(mArea.left * sx, mArea.top * sy, mArea.right * sx, mArea.bottom * sy);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        // Four dimming strips sit above, below, left and right of the area, so the area itself
        // stays undimmed.
        canvas.drawRect(0, 0, getWidth(), area.top, mPaint);
        canvas.drawRect(0, area.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, area.top, area.left, area.bottom, mPaint);
        canvas.drawRect(area.right, area.top, getWidth(), area.bottom, mPaint);
        mPaint.setColor(Color.rgb(255, 140, 0));
        // A 6dp handle at each corner, drawn before the paint switches to stroke for the border.
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner) * sx, cornerY(corner) * sy, DensityUtil.dip2px(6f), mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtil.dip2px(2f));
        canvas.drawRect(area, mPaint);
    }

    /**
     * Corners 0 to 3: top left, top right, bottom right, bottom left.
     */
    private float cornerX(int corner) {
        return corner == 0 || corner == 3 ? mArea.left : mArea.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? mArea.top : mArea.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero size would divide by zero when converting to percent.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = event.getX() * 100f / getWidth();
        float y = event.getY() * 100f / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCorner = -1;
                for (int corner = 0; corner < 4; corner++) {
                    // Distance is measured in pixels, so the 24dp grab radius stays round on any
                    // aspect ratio. Where radii overlap, the later corner in 0..3 order wins.
                    if (Math.hypot((cornerX(corner) - x) * getWidth() / 100f, (cornerY(corner) - y) * getHeight() / 100f)
                            <= DensityUtil.dip2px(24f)) {
                        mCorner = corner;
                    }
                }
                // A press inside the area but within a corner's reach resizes rather than moves.
                mMoving = mCorner < 0 && mArea.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCorner >= 0) {
                    dragCorner(x, y);
                } else if (mMoving) {
                    // Each offset is clamped so the area stays in 0..100: with left at 10, a move
                    // of -15 becomes -10.
                    mArea.offset(clamp(x - mLastX, -mArea.left, 100 - mArea.right),
                            clamp(y - mLastY, -mArea.top, 100 - mArea.bottom));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only a grab on a corner or inside the area is reported; a tap outside reports
                // nothing.
                if (mCallback != null && (mCorner >= 0 || mMoving)) {
                    mCallback.onActionUp(Math.round(mArea.left), Math.round(mArea.top), Math.round(mArea.right),
                            Math.round(mArea.bottom));
                }
                mCorner = -1;
                mMoving = false;
                break;
            default:
                break;
        }
        // Stored after every event, so each move applies only the change since the previous event.
        mLastX = x;
        mLastY = y;
        return true;
    }

    private void dragCorner(float x, float y) {
        // 44dp in percent: if dip2px(44) is 132, a 600-pixel-wide view gives a minimum width of
        // 22.
        float minWidth = DensityUtil.dip2px(44f) * 100f / getWidth();
        float minHeight = DensityUtil.dip2px(44f) * 100f / getHeight();
        // Left-side corners move the left edge and the others move the right. Each is clamped so
        // the opposite edge stays at least the minimum away.
        if (mCorner == 0 || mCorner == 3) {
            mArea.left = clamp(x, 0, mArea.right - minWidth);
        } else {
            mArea.right = clamp(x, mArea.left + minWidth, 100);
        }
        if (mCorner < 2) {
            mArea.top = clamp(y, 0, mArea.bottom - minHeight);
        } else {
            mArea.bottom = clamp(y, mArea.top + minHeight, 100);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    public interface IScreenNapShotCallback {
        void onActionUp(int left, int top, int right, int bottom);
    }
}
