/*
 * A seek bar that acts as its own change listener and can show a popup indicator over the thumb
 * while it is dragged. Construction reads attributes for indicator type, unit text and whether the
 * popup is enabled, and creates the SeekBarIndicator only when it is enabled. On touch start the
 * indicator appears at the thumb centre. On each progress change its text and position are
 * updated, and on touch stop it hides. Progress and stop events are also passed to an optional
 * ColorSeekBarListener.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tuya.smart.uispecs.R;

import unnamed.SeekBarIndicator;

public class ColorSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {


    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND_REC = 1;



    private static final int SEPARATION_DP = 5;
    private Context context;

    private String unit;

    /**
     * Stays null when the popup is disabled, which is why every indicator call below is
     * null-guarded.
     */
    private SeekBarIndicator mIndicator;
    private int indicatorType;

    private boolean mHasIndicator;

    public ColorSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes must be read before the popup is created, because initPopup depends on
     * mHasIndicator and indicatorType set by initAttr.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        initAttr(attrs);
        if (mHasIndicator){
            initPopup(attrs);
        }
        initListener();
    }

    private void initListener() {
        setOnSeekBarChangeListener(this);
    }

    /**
     * This only delegates to super, so a caller that sets another listener replaces this instance
     * and turns off the indicator and ColorSeekBarListener callbacks.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
    }

    private void initPopup(AttributeSet attrs) {
        mIndicator = new SeekBarIndicator(context, indicatorType, this);

    }

    private void initAttr(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSeekBar);

        // If the attributes are missing, the indicator defaults to the rounded-rectangle type and
        // the popup is enabled.
        indicatorType = a.getInteger(R.styleable.ColorSeekBar_csb_indicatorType, TYPE_ROUND_REC);
        unit = a.getString(R.styleable.ColorSeekBar_csb_unit);
        mHasIndicator = a.getBoolean(R.styleable.ColorSeekBar_csb_indicatorPopupEnabled, true);
        a.recycle();
        this.getThumb().getBounds();
    }

    /**
     * For progress 40 with unit "%" this gives "40%". With a null or empty unit it gives just
     * "40".
     */
    private String convertValueToMessage(int value){
        if (TextUtils.isEmpty(unit)){
            return "" + value;
        }
        return value + unit;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mIndicator != null) {
            mIndicator.setMessage(convertValueToMessage(progress));
            // The thumb's centre x is read after the progress update, so the indicator follows the
            // thumb as it moves.
            mIndicator.setPosition(this.getThumb().getBounds().centerX());
        }

        if (listener != null) {
            listener.onProgressChanged2(progress);
        }
    }

    public void updateColor(int color) {
        if (mIndicator != null) {
            mIndicator.setColor(color);
        }
    }



    public void setIndicatorTextColor(int color) {
        if (mIndicator != null) {
            mIndicator.setTextColor(color);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mIndicator != null) {
            mIndicator.show(this.getThumb().getBounds().centerX());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The listener is told first, then the indicator is hidden.
        if (listener != null) {
            listener.onStopTrackingTouch2();
        }

        if (mIndicator != null) {
            mIndicator.hide();
        }
    }
    /**
     * onProgressChanged2 fires for every progress change, whether it came from the user or from
     * code, because fromUser is ignored. There is no callback for the start of tracking.
     */
    public interface ColorSeekBarListener {
        void onProgressChanged2(int progress);
        void onStopTrackingTouch2();
    }

    /**
     * Null until set, and both callbacks are skipped while it is null.
     */
    private ColorSeekBarListener listener;

    public void setColorSeekBarListener(ColorSeekBarListener listener) {
        this.listener = listener;
    }

}
