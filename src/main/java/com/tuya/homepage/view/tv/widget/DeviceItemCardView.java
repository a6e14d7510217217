/*
 * Inflates the card layout into itself and fills the icon, name and state lines from a
 * DeviceCardData whose item bean must be a HomeItemUIBean, or the cast in updateUi throws. Each
 * updateUi call sets every line again, so a reused card keeps nothing of its earlier item.
 */
package com.tuya.homepage.view.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.homepage.view.tv.R;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import unnamed.DeviceCardData;

/**
 * A TV home card: the item's icon, name and state (on, off or offline).
 */
public class DeviceItemCardView extends BaseCardView {
    private final SimpleDraweeView ivIcon;
    private final TextView tvName;
    private final TextView tvStatus;

    public DeviceItemCardView(Context context) {
        super(context);
        // Both flags let the card take focus, from the remote and in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(context).inflate(R.layout.homepage_tv_device_card, this);
        ivIcon = findViewById(R.id.iv_dev_icon);
        tvName = findViewById(R.id.tv_dev_name);
        tvStatus = findViewById(R.id.tv_dev_status);
    }

    public void updateUi(DeviceCardData data) {
        HomeItemUIBean item = (HomeItemUIBean) data.getItemBean();
        tvName.setText(item.getTitle());
        if (item.getIconUrl() != null) {
            ivIcon.setImageURI(item.getIconUrl());
        } else {
            // A null URI clears the earlier icon rather than keeping it.
            ivIcon.setImageURI((String) null);
        }
        // Offline is checked first, so an offline item shows the offline text whatever its switch
        // status.
        if (!item.isOnline()) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.equipment_offline);
        } else if (item.getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_ON) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.homepage_switch_on);
        } else if (item.getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_OFF) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.homepage_switch_off);
        } else {
            // Any other switch status hides the line.
            tvStatus.setVisibility(View.GONE);
        }
    }
}
