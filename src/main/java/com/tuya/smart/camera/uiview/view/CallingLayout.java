package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.tuya.smart.cmera.uiview.R;

/**
 * Shown during a two-way talk: "calling" and how long the call has lasted.
 */
public class CallingLayout extends LinearLayout {
    private final Chronometer mChronometer;
    private boolean mCalling;

    public CallingLayout(Context context) {
        this(context, null);
    }

    public CallingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_calling, this, true);
        mChronometer = findViewById(R.id.camera_calling_time);
    }

    /**
     * Starts the call time once; a call already shown keeps counting.
     */
    public void startCalling(Context context) {
        if (!mCalling) {
            mCalling = true;
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
        }
    }

    public void stopCalling() {
        mCalling = false;
        mChronometer.stop();
    }
}
