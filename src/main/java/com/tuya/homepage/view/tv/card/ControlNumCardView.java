/*
 * A focusable leanback card showing one numeric control: an icon drawn with the icon font, a name,
 * a value and a progress bar whose width reflects the value. initView inflates the layout and
 * looks up the child views, which every setter relies on, and each constructor calls it. Selecting
 * the card shows the bar and a highlight background; deselecting hides both.
 */
package com.tuya.homepage.view.tv.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.tuya.homepage.view.tv.R;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;

import unnamed.DensityUtil;
import unnamed.ServiceManager;

public class ControlNumCardView extends BaseCardView {
    private TextView tvTypeName;
    private TextView tyTypeValue;
    private TextView tvIcon;
    private View vProgress;

    public ControlNumCardView(Context context) {
        super(context);
        initView(context);
    }

    public ControlNumCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ControlNumCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.homepage_control_num_item, this);

        tvTypeName = this.findViewById(R.id.tv_dp_name);
        tyTypeValue = this.findViewById(R.id.tv_dp_value);
        tvIcon = this.findViewById(R.id.iv_dp_type);
        vProgress=this.findViewById(R.id.v_progress);
        // The icon font comes from the service registry; if no AbsIconFontService is registered
        // the icon falls back to the default typeface.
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
        // A null icon leaves the icon view's text and visibility unchanged.
        if (iconText != null) {
            tvIcon.setVisibility(View.VISIBLE);
            tvIcon.setText(iconText);
        }
    }

    public void setProgress(float progress){
        ViewGroup.LayoutParams layoutParams = vProgress.getLayoutParams();
        // The fraction is scaled so that a progress of 1 gives 275 dp, truncated to whole dp, then
        // converted to pixels; for example 0.5 gives 137 dp and 0.999 gives 274 dp.
        layoutParams.width= DensityUtil.dip2px(getContext(),((int) (progress * 275.0F)));
        vProgress.setLayoutParams(layoutParams);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            vProgress.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.homepage_control_num_choose);
        }else{
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            vProgress.setVisibility(View.INVISIBLE);
            setBackground(null);
        }

    }
}
