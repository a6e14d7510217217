/*
 * Picks a time from hour, minute and second wheels, converting between one int value and its three
 * parts through TimeConverter.splitTime and joinTime. setMaxValue caps the hour wheel and installs
 * listeners that narrow the minute and second limits whenever the chosen time reaches the
 * maximum's hour and minute. setCurrentValue compares against that stored maximum, so setMaxValue
 * should be called first. In HM mode the second wheel is hidden and held at 0.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

import unnamed.TimeConverter;

public class TimeNumberPicker extends RelativeLayout implements IValueView {
    public static final int HMS = 0;
    public static final int HM = 1;

    private NumberPicker mNp_hour, mNp_minute, mNp_second;
    private View mRl_second;

    private Context mContext;
    private UIFormatter mFormatter;

    private int mType;

    /**
     * Last value passed to setMaxValue. It stays 0 until then, so a setCurrentValue call made
     * earlier compares against the parts of 0.
     */
    private int max = 0;


    public TimeNumberPicker(Context context) {
        super(context);
        initView(context, null);
    }

    public TimeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_np_choose_timer, this);
        mNp_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
        mRl_second = findViewById(R.id.rl_second);
        mNp_second = (NumberPicker) findViewById(R.id.np_second);
    }

    public void setTimeType(int type) {
        this.mType = type;

        if (mType == TimeNumberPicker.HM) {
            mRl_second.setVisibility(GONE);
            // Zeroing seconds keeps getCurrentValue from including a second count the user can no
            // longer see.
            mNp_second.setValue(0);
        }
    }


    @Override
    public void setCurrentValue(final int value) {
        final int[] ts = TimeConverter.splitTime(value);
        final int[] ts2 = TimeConverter.splitTime(max);

        // when the value's hour equals the maximum's, narrow the minute and second limits once laid out
        if (ts[0] == ts2[0]) {
            // The narrowing waits for the next layout pass, and the listener removes itself after
            // one run. Example: with max parts {2, 30, 15} and value parts {2, 30, 5}, minute max
            // becomes 30 and second max 15.
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mNp_minute.setMaxValue(ts2[1]);
                    if (ts[1] == ts2[1]) {
                        mNp_second.setMaxValue(ts2[2]);
                    }
                    removeOnLayoutChangeListener(this);
                }
            });
        }
        mNp_hour.setValue(ts[0]);
        mNp_minute.setValue(ts[1]);
        mNp_second.setValue(ts[2]);
    }

    @Override
    public int getCurrentValue() {
        // The second wheel counts even when hidden; in HM mode it reads 0 because setTimeType
        // zeroed it.
        return TimeConverter.joinTime(new int[]{mNp_hour.getValue(), mNp_minute.getValue(), mNp_second.getValue()});
    }

    @Override
    public String getFormatString() {
        if (mFormatter != null) {
            return mFormatter.format(String.valueOf(getCurrentValue()));
        }
        return String.valueOf(getCurrentValue());
    }

    @Override
    public void setMinValue(int minValue) {
        mNp_hour.setMinValue(0);
        mNp_minute.setMinValue(0);
        mNp_second.setMinValue(0);
    }

    @Override
    public void setMaxValue(int maxValue) {
        max = maxValue;
        // ts is captured by both listeners below, so they keep comparing against this call's
        // maximum.
        final int[] ts = TimeConverter.splitTime(maxValue);

        // Minute and second start at the full 0 to 59 range; only the listeners narrow them.
        mNp_hour.setMaxValue(ts[0]);
        mNp_minute.setMaxValue(59);
        mNp_second.setMaxValue(59);
        //时分秒
        mNp_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker coped, int oldVal, int newVal) {
                // Example with max parts {2, 30, 15}: choosing hour 2 caps minutes at 30, and if
                // minutes already read 30 it also caps seconds at 15. Choosing hour 1 restores 59
                // for both.
                if (newVal == ts[0]) {
                    mNp_minute.setMaxValue(ts[1]);
                    if (mNp_minute.getValue() == ts[1]) {
                        mNp_second.setMaxValue(ts[2]);
                    }
                } else {
                    mNp_minute.setMaxValue(59);
                    mNp_second.setMaxValue(59);
                }
            }
        });
        mNp_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Seconds are capped only when both hour and minute equal the maximum's parts; any
                // other combination reopens the full range.
                if (mNp_hour.getValue() == ts[0] && newVal == ts[1]) {
                    mNp_second.setMaxValue(ts[2]);
                } else {
                    mNp_second.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void setStep(int step) {
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        this.mFormatter = formatter;
    }

    @Override
    public void setOnChangeListener(OnChangeListener onChangeListener) {

    }

}
