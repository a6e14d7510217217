/*
 * Shows a dialog that can't be cancelled, with content built in code: a title line above a
 * horizontal bar scaled 0 to 100. init (or initView) must run before setTitle, setMessage or
 * setProgress, since those use the views it creates. Each setProgress call animates the bar from
 * its current value to the new one, and the listener hears only of an animation whose target was
 * 100 or more.
 */
package com.tuya.smart.uispecs.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a title and a progress bar in percent that moves to each new value; reaching 100
 * tells the finish listener.
 */
public class ProgressView extends Dialog {
    private TextView mTitle;
    private ProgressBar mProgressBar;
    private OnAnimationFinishListener mFinishListener;

    public ProgressView(Context context) {
        super(context);
        // The back key and taps outside don't close the dialog; it must be dismissed in code.
        setCancelable(false);
    }

    public void initView() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp turned into pixels; at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(getContext());
        content.addView(mTitle);
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    public void init() {
        initView();
    }

    /**
     * Overloads the dialog's own setTitle for String arguments and sets the text view, not the
     * window title; setMessage fills the same line.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        setTitle(message);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        mFinishListener = listener;
    }

    /**
     * Moves the bar to percent over duration milliseconds.
     */
    public void setProgress(final int percent, int duration) {
        // Animates through the bar's progress property, so a move from 30 to 80 over 500 ms steps
        // the bar through the values between.
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", mProgressBar.getProgress(), percent);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (percent >= 100 && mFinishListener != null) {
                    mFinishListener.onAnimationFinish();
                }
            }
        });
        animator.start();
    }

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }
}
