/*
 * Segmented selector of up to three text options over a rounded background tinted from a theme
 * color. setOperators fills the three text views. A tap or setCurrentPosition marks one option
 * through setMode, which restyles all three and records the index that getCurrentPosition returns.
 * Selected text uses a fixed color on a highlight drawable, while unselected text takes a palette
 * color derived from the theme color, which setBackgroundThemeColor recomputes.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.iview.IOperatorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeColors;

public class SingleChooseBar extends RelativeLayout implements View.OnClickListener, IOperatorView {
    private TextView tv1, tv2, tv3;
    private Context mContext;
    private OnSelectListener mOnSelectListener;
    private List<String> operatos = new ArrayList<>();
    private View mRootview;
    /**
     * Index of the selected option; -1 until a tap or setCurrentPosition selects one.
     */
    private int currenytPos = -1;

    private View rootView;

    /**
     * selectedTextColor is fixed at construction; unSelectedTextColor follows the last theme color
     * applied.
     */
    private int selectedTextColor, unSelectedTextColor;

    public SingleChooseBar(Context context) {
        super(context);
        initView(context, null);
    }

    public SingleChooseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        mRootview = LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_single_choose_bar, this);
        mRootview.setBackgroundResource(R.drawable.uispecs_bg_operators_radius8);
        // The scb_background_theme_color attribute sets the tint, falling back to the
        // ty_theme_color_b6 resource when it is not supplied.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SingleChooseBar);
        int themeColor = array.getColor(R.styleable.SingleChooseBar_scb_background_theme_color, ContextCompat.getColor(context, R.color.ty_theme_color_b6));
        array.recycle();

        // mRootview is already inflated, so the tint can be applied before the option views are
        // looked up.
        setBackgroundThemeColor(themeColor);
        tv1 = (TextView) mRootview.findViewById(R.id.tv_1);
        tv2 = (TextView) mRootview.findViewById(R.id.tv_2);
        tv3 = (TextView) mRootview.findViewById(R.id.tv_3);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        selectedTextColor = ContextCompat.getColor(context, R.color.ty_theme_color_m1_n1);
        unSelectedTextColor = ThemeColors.Companion.paletteOf(themeColor).getTextColor();
    }


    private void setSelectMode(TextView tv) {
        tv.setBackgroundResource(R.drawable.uispecs_single_choose_bar_select_bg);
        tv.setTextColor(selectedTextColor);
    }

    private void setUnSelectMode(TextView tv) {
        tv.setBackground(null);
        tv.setTextColor(unSelectedTextColor);
    }

    @Override
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    public void setOperators(List<String> operators) {
        this.operatos = operators;
        resetView();
    }

    private void resetView() {
        // Null or empty input leaves the previous texts untouched.
        if (operatos == null || operatos.isEmpty()) {
            return;
        }
        // Entries beyond the third are ignored. Example: with two entries, tv1 and tv2 get the
        // texts and tv3 is hidden.
        if (operatos.size() == 1) {
            tv1.setText(operatos.get(0));
            tv2.setVisibility(GONE);
            tv3.setVisibility(GONE);
        } else if (operatos.size() == 2) {
            tv1.setText(operatos.get(0));
            tv2.setText(operatos.get(1));
            tv3.setVisibility(GONE);
        } else {
            tv1.setText(operatos.get(0));
            tv2.setText(operatos.get(1));
            tv3.setText(operatos.get(2));
        }
    }

    @Override
    public int getCurrentPosition() {
        return currenytPos;
    }

    @Override
    public void setCurrentPosition(int currenytPos) {
        // Unlike a tap, this does not notify the select listener.
        setMode(currenytPos);
    }

    @Override
    public void setBackgroundThemeColor(int themeColor) {
        int backgroundColor = ThemeColors.Companion.getBackgroundColor(themeColor);
        ViewCompat.setBackgroundTintList(mRootview, ColorStateList.valueOf(backgroundColor));
        ViewCompat.setBackgroundTintMode(mRootview, PorterDuff.Mode.SRC_IN);
        // Views already styled as unselected keep their old text color until the next setMode
        // restyles them.
        unSelectedTextColor = ThemeColors.Companion.paletteOf(themeColor).getTextColor();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_1) {
            // The listener runs before setMode, so calling getCurrentPosition inside onSelect
            // still returns the previous index.
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(0);
            }
            setMode(0);
        } else if (v.getId() == R.id.tv_2) {
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(1);
            }
            setMode(1);
        } else if (v.getId() == R.id.tv_3) {
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(2);
            }
            setMode(2);
        }
    }

    private void setMode(int pos) {
        currenytPos = pos;
        // Any other index is stored but changes no styling, so getCurrentPosition can report a
        // value that no option shows as selected.
        switch (pos) {
            case 0:
                setSelectMode(tv1);
                setUnSelectMode(tv2);
                setUnSelectMode(tv3);
                break;
            case 1:
                setUnSelectMode(tv1);
                setSelectMode(tv2);
                setUnSelectMode(tv3);
                break;
            case 2:
                setUnSelectMode(tv1);
                setUnSelectMode(tv2);
                setSelectMode(tv3);
                break;
        }
    }
}
