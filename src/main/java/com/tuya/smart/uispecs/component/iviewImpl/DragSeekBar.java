/*
 * Single-value slider built from three prebuilt SeekBar variants (common, brightness and
 * temperature), of which one row is visible and active at a time. setSeekType picks the active bar
 * and stores it in mCurrentSeekBar, and each value, range, style and listener call is forwarded to
 * that bar alone. For this reason setSeekType must come before the other setters and before
 * setOnChangeListener, or those settings land on a bar that is then hidden. The min and max labels
 * are rendered through the formatter at the moment they are set.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

public class DragSeekBar extends LinearLayout implements IValueView {

    /**
     * Values accepted by setSeekType; each selects one bar and shows only its enclosing row.
     */
    public static final int SEEKTYPE_COMMON = 0;
    public static final int SEEKTYPE_BRIGHT = 1;
    public static final int SEEKTYPE_TEMP = 2;

    private SeekBar mSeek_temp, mSeek_brightness, mSeek_num;
    /**
     * Min and max labels of the common bar, written by setMinValue and setMaxValue.
     */
    private TextView mTv_num_left;
    private TextView mTv_num_right;


    private View mRl_temp, mRl_brightness, mRl_num;
    private Context mContext;

    private SeekBar mCurrentSeekBar;
    private UIFormatter mFormatter;

    public DragSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public DragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_ln_seekbar, this);

        mRl_temp = findViewById(R.id.rl_temp);
        mSeek_temp = (SeekBar) findViewById(R.id.seek_temp);

        mRl_brightness = findViewById(R.id.rl_brightness);
        mSeek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
        mRl_num = findViewById(R.id.rl_num);
        mSeek_num = (SeekBar) findViewById(R.id.seek_num);
        mTv_num_left = (TextView) findViewById(R.id.tv_num_left);
        mTv_num_right = (TextView) findViewById(R.id.tv_num_right);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        mTv_num_left.setTypeface(tf);
        mTv_num_right.setTypeface(tf);

        // Starting on the common bar means mCurrentSeekBar is set as soon as construction ends.
        setSeekType(SEEKTYPE_COMMON);
    }


    public void setSeekType(int seekType) {
        // An unknown type matches no case: visibility stays as it was and the previously active
        // bar keeps being used, though its progress type is still reset below.
        switch (seekType) {
            case SEEKTYPE_BRIGHT:
                mCurrentSeekBar = mSeek_brightness;

                mRl_brightness.setVisibility(VISIBLE);
                mRl_temp.setVisibility(GONE);
                mRl_num.setVisibility(GONE);
                break;
            case SEEKTYPE_COMMON:
                mCurrentSeekBar = mSeek_num;

                mRl_brightness.setVisibility(GONE);
                mRl_temp.setVisibility(GONE);
                mRl_num.setVisibility(VISIBLE);
                break;
            case SEEKTYPE_TEMP:
                mCurrentSeekBar = mSeek_temp;
                mRl_temp.setVisibility(VISIBLE);
                mRl_num.setVisibility(GONE);
                mRl_brightness.setVisibility(GONE);
                break;
        }
        // Switching type resets the progress type to 0 and drops an earlier isPercent(true), so
        // call isPercent after setSeekType.
        mCurrentSeekBar.setProgressType(0);
    }

    public void setThumbColor(int color, int pressColor) {
        if (mCurrentSeekBar != null) {
            mCurrentSeekBar.setThumbColor(color, pressColor);
        }
    }

    public void setIndicatorTextColor(int color) {
        if (mCurrentSeekBar != null) {
            mCurrentSeekBar.setIndicatorTextColor(color);
        }
    }

    public void setTrackColor(int color) {
        if (mCurrentSeekBar != null) {
            mCurrentSeekBar.setTrackColor(color);
        }
    }

    @Override
    public void isPercent(boolean isPercent) {
        // Only true changes anything, setting progress type 1. False leaves the current type as it
        // is, which setSeekType resets to 0.
        if (isPercent) {
            mCurrentSeekBar.setProgressType(1);
        }
    }

    @Override
    public void setCurrentValue(int value) {
        mCurrentSeekBar.setProgress(value);
    }

    public void showFloater() {
        mCurrentSeekBar.showFloater();
    }

    public void hideFloater() {
        mCurrentSeekBar.hideFloater();
    }

    @Override
    public int getCurrentValue() {
        return mCurrentSeekBar.getProgress();
    }

    @Override
    public String getFormatString() {
        int value = getCurrentValue();
        return getFormatString(value);

    }


    /**
     * Example: with no formatter, 25 becomes "25"; with one, the formatter receives "25" and its
     * result is returned.
     */
    private String getFormatString(int value) {
        String formatted = String.valueOf(value);
        if (mFormatter != null) {
            formatted = mFormatter.format(formatted);
        }
        return formatted;
    }

    @Override
    public void setMinValue(int minValue) {
        mCurrentSeekBar.setMin(minValue);
        // The label is formatted now, so setFormatter must come first for the label to use it; the
        // same holds for setMaxValue.
        mTv_num_left.setText(getFormatString(minValue));
    }

    @Override
    public void setMaxValue(int maxValue) {
        mCurrentSeekBar.setMax(maxValue);
        mTv_num_right.setText(getFormatString(maxValue));
    }


    @Override
    public void setStep(int step) {
        mCurrentSeekBar.setStep(step);
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        this.mFormatter = formatter;
    }

    @Override
    public void setScale(int scale) {
        mCurrentSeekBar.setScale(scale);
    }

    @Override
    public void setUnit(String unit) {
        mCurrentSeekBar.setUnit(unit);
    }

    @Override
    public void setTargetUinit(String targetUinit) {
        mCurrentSeekBar.setTargetUnit(targetUinit);
    }


    @Override
    public void setOnChangeListener(final OnChangeListener onChangeListener) {
        // Registered on the bar active at this moment only. Just progress changes are forwarded,
        // with the third argument ignored; touch start and stop do nothing.
        mCurrentSeekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                onChangeListener.onChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


}
