/*
 * Inflates the recording badge and drives its Chronometer. Starting resets the base to now and
 * shows the badge; stopping halts the count and removes the badge from layout.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.tuya.smart.cmera.uiview.R;

/**
 * The recording badge: a red dot and the time since the recording began.
 */
public class ChronometerLayout extends LinearLayout {
    private final Chronometer mChronometer;

    public ChronometerLayout(Context context) {
        this(context, null);
    }

    public ChronometerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_chronometer, this, true);
        mChronometer = findViewById(R.id.camera_chronometer);
    }

    public void startRecordRefresh(Context context) {
        // The base is reset on every start, so each recording counts from zero rather than
        // carrying on from the last one.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        setVisibility(View.VISIBLE);
    }

    public void stopRecordRefresh() {
        mChronometer.stop();
        // GONE, so the badge takes no space while hidden.
        setVisibility(View.GONE);
    }
}
