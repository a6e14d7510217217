/*
 * Builds its views in code rather than from a layout. A header row gives the title the spare width
 * and puts the value text at its end, and a bar row places the slider between the two icons. The
 * underlying SeekBar runs from 0 to max - min, and mMin shifts values back on the way in and out.
 * getProgress also rounds the value to the step. Both listener callbacks report getProgress, not
 * the raw slider value.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A titled slider over min..max in steps, with the shown value beside the title and an icon at
 * each end. The listener hears each move and the value the slider is let go at.
 */
public class CameraSeekBarWithTitleLayout extends LinearLayout {
    private final TextView mTitle;
    private final TextView mShowProgress;
    private final ImageView mLowIcon;
    private final ImageView mHighIcon;
    private final SeekBar mSeekBar;
    /**
     * Offset added to the SeekBar's 0-based progress; setProgressLimit sets it.
     */
    private int mMin;
    /**
     * Step size; setProgressStep keeps it at least 1.
     */
    private int mStep = 1;
    private SeekProgressListener mListener;

    public interface SeekProgressListener {
        void onSeekProgress(View view, int progress);

        void onSeekProgressListener(View view, int progress);
    }

    public CameraSeekBarWithTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        mTitle = new TextView(context);
        mShowProgress = new TextView(context);
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(mShowProgress);
        LinearLayout bar = new LinearLayout(context);
        mLowIcon = new ImageView(context);
        mHighIcon = new ImageView(context);
        mSeekBar = new SeekBar(context);
        bar.addView(mLowIcon);
        bar.addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mHighIcon);
        addView(header);
        addView(bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so calling setProgress from code does not trigger
                // onSeekProgress.
                if (fromUser && mListener != null) {
                    mListener.onSeekProgress(CameraSeekBarWithTitleLayout.this, getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported on each release, even when the value did not change.
                if (mListener != null) {
                    mListener.onSeekProgressListener(CameraSeekBarWithTitleLayout.this, getProgress());
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIcon(int lowResId, int highResId) {
        mLowIcon.setImageResource(lowResId);
        mHighIcon.setImageResource(highResId);
    }

    public void setProgressLimit(int min, int max) {
        mMin = min;
        // Call this before setProgress, since setProgress subtracts the current mMin. For example,
        // limits 10..50 give a slider of 0..40.
        mSeekBar.setMax(max - min);
    }

    public void setProgressStep(int step) {
        mStep = step > 0 ? step : 1;
    }

    public void setProgress(int progress) {
        // The SeekBar clamps values that fall outside 0..max - min.
        mSeekBar.setProgress(progress - mMin);
    }

    /**
     * The slider's value, on its steps.
     */
    public int getProgress() {
        // Rounds to the nearest step, then caps at the last whole step within max. Example: min
        // 10, max 50 (slider 0..40), step 15, slider at 38. round(2.53) = 3 gives 45, which is
        // capped to 40/15*15 = 30, so the result is 40.
        int stepped = Math.round(mSeekBar.getProgress() / (float) mStep) * mStep;
        return mMin + Math.min(stepped, mSeekBar.getMax() / mStep * mStep);
    }

    public void setShowProgress(String text) {
        mShowProgress.setText(text);
    }

    public void setOnSeekProgressListener(SeekProgressListener listener) {
        mListener = listener;
    }
}
