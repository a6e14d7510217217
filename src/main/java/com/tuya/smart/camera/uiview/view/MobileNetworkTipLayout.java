package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tip over the video (mobile data in use, low battery) that shows for a few seconds.
 */
public class MobileNetworkTipLayout extends AppCompatTextView {
    private static final long SHOW_TIME = 3000L;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public MobileNetworkTipLayout(Context context) {
        this(context, null);
    }

    public MobileNetworkTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        removeCallbacks(mHide);
        postDelayed(mHide, SHOW_TIME);
    }
}
