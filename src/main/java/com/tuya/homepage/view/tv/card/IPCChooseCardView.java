/*
 * A focusable leanback card for choosing a camera: setData fills in the icon and name from a
 * PerviewBean, shows a selected or unselected mark and dims the card when it cannot be chosen. The
 * view's own selected state only switches the background highlight. It is separate from the bean's
 * isSelected flag, which drives the mark.
 */
package com.tuya.homepage.view.tv.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.homepage.view.tv.R;
import com.tuya.smart.homepage.view.bean.PerviewBean;

public class IPCChooseCardView extends BaseCardView {
    private TextView tvName;
    private SimpleDraweeView simpleDraweeView;
    private ImageView imageView;
    private Context mContext;

    public IPCChooseCardView(Context context) {
        super(context);
        initView(context);
    }

    public IPCChooseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IPCChooseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.homepage_ipc_choose_item, this);

        tvName = this.findViewById(R.id.tv_device_name);
        imageView = this.findViewById(R.id.iv_state);
        simpleDraweeView = this.findViewById(R.id.sd_dev_icon);
    }

    public void setData(PerviewBean data) {
        simpleDraweeView.setImageURI(data.getUrl());
        tvName.setText(data.getDevName());
        // Only a card that is both selectable and online shows its mark at full opacity; otherwise
        // it drops to half opacity and the state image is not touched, so it keeps whatever it
        // last showed.
        if (data.isCanSelected() && data.isOnline()) {
            imageView.setImageResource(data.isSelected() ? R.drawable.homepage_selected_icon : R.drawable.homepage_no_selected_icon);
            setAlpha(1F);
        } else {
            setAlpha(0.5F);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            setBackgroundResource(R.drawable.homepage_ipc_selector_item_bg);
        }else{
            setBackground(null);
        }
    }
}
