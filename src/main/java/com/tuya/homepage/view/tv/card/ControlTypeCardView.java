/*
 * A focusable leanback card for one choice-style control: an icon-font icon, a name, a value, and
 * left and right arrow images shown only while the card is selected, together with a highlight
 * background. It has no progress bar; otherwise initView and the setters work as in the numeric
 * card, inflating homepage_control_type_item and finding the child views before any setter can be
 * used.
 */
package com.tuya.homepage.view.tv.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.tuya.homepage.view.tv.R;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;

import unnamed.ServiceManager;

public class ControlTypeCardView extends BaseCardView {
    private TextView tvTypeName;
    private TextView tyTypeValue;
    private TextView tvIcon;
    private ImageView ivLeft;
    private ImageView ivRight;

    public ControlTypeCardView(Context context) {
        super(context);
        initView(context);
    }

    public ControlTypeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ControlTypeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Focusable in key and touch mode, so D-pad navigation can move focus onto the card.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.homepage_control_type_item, this);

        tvTypeName = this.findViewById(R.id.tv_dp_name);
        tyTypeValue = this.findViewById(R.id.tv_dp_value);
        tvIcon = this.findViewById(R.id.iv_dp_type);
        ivLeft = this.findViewById(R.id.iv_left_icon);
        ivRight = this.findViewById(R.id.iv_right_icon);
        // Without a registered AbsIconFontService the icon view falls back to Typeface.DEFAULT.
        AbsIconFontService iconFontService = (AbsIconFontService) ServiceManager.getInstance()
                .getService(AbsIconFontService.class.getName());
        Typeface typeface = null;
        if (iconFontService != null) {
            typeface = iconFontService.loadIconFont();
        } else {
            typeface = Typeface.DEFAULT;
        }
        tvIcon.setTypeface(typeface);
    }

    public void setTypeName(String NameType){
        tvTypeName.setText(NameType);
    }

    public void setTypeValue(String Value){
        tyTypeValue.setText(Value);
    }

    public void setIconfont(Spanned iconText) {
        // Null input is ignored, leaving the icon view as it was; a non-null icon also forces it
        // visible.
        if (iconText != null) {
            tvIcon.setVisibility(View.VISIBLE);
            tvIcon.setText(iconText);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The arrows are made INVISIBLE rather than GONE, so their space stays reserved whether or
        // not the card is selected.
        if(selected){
            setBackgroundResource(R.drawable.homepage_control_choose);
            ivLeft.setVisibility(VISIBLE);
            ivRight.setVisibility(VISIBLE);
        }else{
            setBackground(null);
            ivLeft.setVisibility(INVISIBLE);
            ivRight.setVisibility(INVISIBLE);
        }
    }
}
