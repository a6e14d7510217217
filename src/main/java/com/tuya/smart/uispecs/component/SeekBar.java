/*
 * Wraps the platform seek bar with one internal change listener. That listener snaps progress to
 * whole steps counted from min, updates the floater's text and position, and forwards events to a
 * single OnProgressChangeListener. The floater shows when a touch starts, if the popup is enabled,
 * and hides when the touch stops. Its text comes from getFloaterText, which uses the type, scale
 * and unit setters.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Locale;

import unnamed.SeekBarIndicator;

/**
 * Seek bar of the uispecs set: snaps to a step, and shows the value (scaled, with unit, or as a
 * percentage) in a floater over the thumb while it is dragged or while showFloater is in force.
 */
public class SeekBar extends AppCompatSeekBar {

    private OnProgressChangeListener mListener;
    private SeekBarIndicator mFloater;
    private int mProgressType;
    private int mStep = 1;
    private int mScale;
    private String mUnit = "";
    private String mTargetUnit = "";
    private boolean mIndicatorPopupEnabled = true;
    private boolean mSnappingFromUser;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFloater = new SeekBarIndicator(context, 1, this);
        // This listener takes the platform slot; callers register through
        // setOnProgressChangeListener instead.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                // Rounds to the nearest step from min: with min 0 and step 5, progress 12 gives
                // 12/5 = 2.4, rounded to 2, so 10.
                int snapped = getMin() + Math.round((progress - getMin()) / (float) mStep) * mStep;
                // A snapped value above max is dropped and the raw value kept: with max 13 and
                // step 5, progress 13 gives 15, so 13 stays. Otherwise setProgress re-enters this
                // method with the snapped value, and only that pass updates the floater and
                // reports.
                if (snapped != progress && snapped <= getMax()) {
                    // setProgress called from code reports fromUser false, so the drag's flag is
                    // carried in a field for the nested call.
                    mSnappingFromUser = fromUser;
                    setProgress(snapped);
                    mSnappingFromUser = false;
                    return;
                }
                mFloater.setMessage(getFloaterText(progress));
                // Thumb bounds are relative to the padded track, so paddingLeft is added.
                mFloater.setPosition(getThumb().getBounds().centerX() + getPaddingLeft());
                if (mListener != null) {
                    mListener.onProgressChanged(SeekBar.this, progress, fromUser || mSnappingFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                if (mIndicatorPopupEnabled) {
                    showFloater();
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(SeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                hideFloater();
                if (mListener != null) {
                    mListener.onStopTrackingTouch(SeekBar.this);
                }
            }
        });
    }

    /**
     * 0 shows the value with its scale and unit, 1 shows it as a percentage.
     */
    public void setProgressType(int type) {
        mProgressType = type;
    }

    public void setStep(int step) {
        // Clamped to at least 1, so snapping never divides by zero.
        mStep = Math.max(1, step);
    }

    public void setScale(int scale) {
        mScale = scale;
    }

    public void setUnit(String unit) {
        mUnit = unit == null ? "" : unit;
    }

    public void setTargetUnit(String targetUnit) {
        mTargetUnit = targetUnit == null ? "" : targetUnit;
    }

    public void setThumbColor(int color, int pressColor) {
        // The first matching state set wins, so the empty set, which matches every state, must
        // come last.
        setThumbTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressColor, color}));
    }

    public void setTrackColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setScrubberColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setRippleColor(int color) {
        // Any other background is left as it is.
        if (getBackground() instanceof RippleDrawable) {
            ((RippleDrawable) getBackground()).setColor(ColorStateList.valueOf(color));
        }
    }

    public void setIndicatorTextColor(int color) {
        mFloater.setTextColor(color);
    }

    public void setIndicatorPopupEnabled(boolean enabled) {
        mIndicatorPopupEnabled = enabled;
    }

    public void showFloater() {
        mFloater.setMessage(getFloaterText(getProgress()));
        // The text is set even when the bar is detached; the popup itself only shows once the bar
        // is in a window.
        if (isAttachedToWindow()) {
            mFloater.show(getThumb().getBounds().centerX() + getPaddingLeft());
        }
    }

    public void hideFloater() {
        mFloater.hide();
    }

    private String getFloaterText(int progress) {
        if (mProgressType == 1) {
            return progress + "%";
        }
        // The target unit, when not empty, replaces the unit.
        String unit = TextUtils.isEmpty(mTargetUnit) ? mUnit : mTargetUnit;
        if (mScale > 0) {
            // Locale.US keeps a dot as the decimal mark: scale 1 and progress 235 give 23.5 plus
            // the unit.
            return String.format(Locale.US, "%." + mScale + "f", progress / Math.pow(10, mScale)) + unit;
        }
        return progress + unit;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
