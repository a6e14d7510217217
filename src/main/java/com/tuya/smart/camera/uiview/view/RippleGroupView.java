/*
 * Inflates a layout holding a wave view and drives it: showing or hiding the whole group, and
 * running a looping scale animation on the wave. dismissMonidicator stops the wave before hiding,
 * so no animation keeps running on a hidden group.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.tuya.smart.cmera.uiview.R;

/**
 * The hold-to-talk indicator over the video: a microphone, and waves around it while the voice
 * goes out.
 */
public class RippleGroupView extends FrameLayout {
    private final View mWave;

    public RippleGroupView(Context context) {
        this(context, null);
    }

    public RippleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_ripple, this, true);
        mWave = findViewById(R.id.camera_ripple_wave);
    }

    /**
     * Shows the group only; the wave keeps whatever state it already had.
     */
    public void showMonidicator() {
        setVisibility(View.VISIBLE);
    }

    public void dismissMonidicator() {
        clearWaveAnimation();
        setVisibility(View.GONE);
    }

    public void showWaveAnimation() {
        setVisibility(View.VISIBLE);
        mWave.setVisibility(View.VISIBLE);
        // The wave grows from 60% to 120% of its size around its own centre every 800 ms, and
        // repeats until clearWaveAnimation.
        ScaleAnimation wave = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        wave.setDuration(800);
        wave.setRepeatCount(Animation.INFINITE);
        mWave.startAnimation(wave);
    }

    public void clearWaveAnimation() {
        mWave.clearAnimation();
        mWave.setVisibility(View.GONE);
    }
}
