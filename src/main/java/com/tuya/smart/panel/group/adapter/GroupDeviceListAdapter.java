package com.tuya.smart.panel.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices that can be in a group, with their room; tapping one checks or unchecks it.
 */
public class GroupDeviceListAdapter extends RecyclerView.Adapter<GroupDeviceListAdapter.Holder> {
    private final Context mContext;
    private final List<GroupDeviceDetailBean> mDevices = new ArrayList<>();

    public GroupDeviceListAdapter(Context context) {
        mContext = context;
    }

    public void setDevices(List<GroupDeviceDetailBean> devices) {
        mDevices.clear();
        mDevices.addAll(devices);
        notifyDataSetChanged();
    }

    public List<GroupDeviceDetailBean> getDevices() {
        return mDevices;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_link, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GroupDeviceDetailBean bean = mDevices.get(position);
        holder.name.setText(bean.getDeviceBean().getName());
        holder.room.setText(bean.getBelongRoomName());
        holder.room.setVisibility(TextUtils.isEmpty(bean.getBelongRoomName()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getDeviceBean().getIconUrl())) {
            holder.icon.setImageURI(bean.getDeviceBean().getIconUrl());
        }
        holder.check.setChecked(bean.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setChecked(!bean.isChecked());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;
        final TextView room;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sd_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
            room = itemView.findViewById(R.id.tv_dev_room);
            check = itemView.findViewById(R.id.cb_dev_choose);
        }
    }
}
