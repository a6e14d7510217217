/*
 * Builds in code a white panel that holds a centred pan/tilt pad and a cancel label in the top end
 * corner. isShow is a flag kept apart from visibility. Cancel clears both the flag and the
 * visibility, while a caller can hide the view and keep isShow true so it can be restored later.
 * Touches on the pad go to the listener set through setmPtzLisenter.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.cmera.uiview.R;

/**
 * The pan/tilt pad shown over the control board, with a close word; isShow tells whether the user
 * left it open (full screen hides it without closing it).
 */
public class PTZPopupWindow extends FrameLayout {
    private final NewUIPTZControlView mPad;
    private boolean isShow;

    public PTZPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mPad = new NewUIPTZControlView(context);
        // Converts 160 dp to pixels; for example, a density of 2.0 gives a square of 320 pixels.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        addView(mPad, new LayoutParams(size, size, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText(R.string.cancel);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag before hiding, so isShow reports false once the user has closed
                // the panel.
                setShow(false);
                setVisibility(GONE);
            }
        });
        // FrameLayout puts a child at the top when no vertical gravity is given, so END places the
        // label in the top end corner.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setmPtzLisenter(NewUIPTZControlView.OnPTZTouchLisenter listener) {
        mPad.setOnPTZTouchLisenter(listener);
    }
}
