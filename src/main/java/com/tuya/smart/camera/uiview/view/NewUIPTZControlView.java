/*
 * Draws a translucent round pad and turns touches on it into direction calls on a listener. On
 * touch-down, the finger's offset from the view centre picks one of four sides, and the larger
 * axis wins. Lifting or cancelling sends onTouchEventUp. Two flags can be set at any time to
 * silence the left/right or up/down calls, while the up call still goes out.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round PTZ pad: pressing a side turns the camera that way until the finger lifts. Sides the
 * camera cannot turn to (left/right or up/down) can be switched off.
 */
public class NewUIPTZControlView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPTZTouchLisenter mListener;
    private boolean notSupportLR;
    private boolean notSupportUD;

    public NewUIPTZControlView(Context context) {
        this(context, null);
    }

    public NewUIPTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent white fill (alpha 0x66) for the pad circle.
        mPaint.setColor(0x66FFFFFF);
    }

    public void setOnPTZTouchLisenter(OnPTZTouchLisenter listener) {
        mListener = listener;
    }

    public void setNotSupportLR(boolean notSupportLR) {
        this.notSupportLR = notSupportLR;
    }

    public void setNotSupportUD(boolean notSupportUD) {
        this.notSupportUD = notSupportUD;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle's diameter is the shorter side and it is centred, so it fits inside a view
        // that is not square.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches are not consumed and pass to the views below.
        if (mListener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // Ties go to the horizontal axis, so a touch at (+10, -10) from the centre calls
                // onRight. A disabled axis sends nothing; it does not fall back to the other axis.
                if (Math.abs(dx) >= Math.abs(dy)) {
                    if (!notSupportLR) {
                        if (dx < 0) {
                            mListener.onLeft();
                        } else {
                            mListener.onRight();
                        }
                    }
                } else if (!notSupportUD) {
                    if (dy < 0) {
                        mListener.onUp();
                    } else {
                        mListener.onDown();
                    }
                }
                // Down is consumed even when no call was made, so this view keeps the gesture and
                // still gets its up event.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onTouchEventUp();
                return true;
            default:
                return true;
        }
    }

    public interface OnPTZTouchLisenter {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onTouchEventUp();
    }
}
