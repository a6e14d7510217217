/*
 * Shows one value in a bold condensed font between two tappable side areas, exposing it through
 * IDisplayView. setCurrentValue passes the text through the optional formatter before display.
 * getFormatString reads back whatever the text view holds, so it returns the formatted form. Taps
 * on either side area go to the registered left/right listener, if one is set.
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
import com.tuya.smart.uispecs.component.iview.IDisplayView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

public class DisplayDataView extends LinearLayout implements IDisplayView {
    private TextView mTv_display;
    private Context mContext;
    private UIFormatter mFormatter;
    private OnLRClickListener mListener;

    public DisplayDataView(Context context) {
        super(context);
        initView(context, null);
    }

    public DisplayDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Both constructors land here. The inflated layout must provide tv_display, rl_left and
     * rl_right, or the lookups return null and the calls made on them fail.
     */
    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_display_data, this);
        mTv_display = (TextView) findViewById(R.id.tv_display);

        View left = findViewById(R.id.rl_left);
        View right = findViewById(R.id.rl_right);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be registered or replaced after
                // construction. With none set, the tap is ignored.
                if (mListener != null) {
                    mListener.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick();
                }
            }
        });

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        mTv_display.setTypeface(tf);

    }

    @Override
    public void setCurrentValue(String value) {
        // Formatting happens only here, once per call, so a formatter set later does not change
        // text already shown.
        if (mFormatter != null) {
            value = mFormatter.format(value);
        }
        mTv_display.setText(value);
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        this.mFormatter = formatter;
    }

    @Override
    public void setOnLRClickListener(OnLRClickListener onLRClickListener) {
        this.mListener = onLRClickListener;
    }

    @Override
    public String getFormatString() {
        return mTv_display.getText().toString();
    }

}
