package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices to pick from, with icon and name.
 */
public class PanelDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(PanelDeviceBean panelDeviceBean);
    }

    protected final Context mContext;
    protected final List<PanelDeviceBean> mDevices = new ArrayList<>();
    private OnItemClickListener mListener;

    public PanelDeviceListAdapter(Context context) {
        mContext = context;
    }

    public void setDevices(List<PanelDeviceBean> devices) {
        mDevices.clear();
        if (devices != null) {
            mDevices.addAll(devices);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_link, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDevice((DeviceHolder) holder, mDevices.get(position));
    }

    protected void bindDevice(DeviceHolder holder, final PanelDeviceBean device) {
        holder.name.setText(device.getName());
        if (!TextUtils.isEmpty(device.getIconUrl())) {
            holder.icon.setImageURI(device.getIconUrl());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    public void release() {
        mListener = null;
    }

    protected static class DeviceHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;

        DeviceHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sd_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
            itemView.findViewById(R.id.tv_dev_room).setVisibility(View.GONE);
            itemView.findViewById(R.id.cb_dev_choose).setVisibility(View.GONE);
        }
    }
}
