/*
 * The adapter owns its copy of the list, while the checked state lives in the beans themselves, so
 * getDevices exposes the user's choices directly to whoever reads it.
 */
package com.tuya.smart.panel.group.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevLinkAdapter;

/**
 * Devices that can be in a group, with their room; tapping one checks or unchecks it.
 */
public class GroupDeviceListAdapter extends RecyclerView.Adapter<DevLinkAdapter.Holder> {
    private final List<GroupDeviceDetailBean> mDevices = new ArrayList<>();

    public void setDevices(List<GroupDeviceDetailBean> devices) {
        mDevices.clear();
        // Copies the given beans into its own list and redraws; the beans themselves are shared,
        // not copied.
        mDevices.addAll(devices);
        notifyDataSetChanged();
    }

    public List<GroupDeviceDetailBean> getDevices() {
        return mDevices;
    }

    @Override
    public DevLinkAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DevLinkAdapter.Holder(parent, true);
    }

    @Override
    public void onBindViewHolder(DevLinkAdapter.Holder holder, int position) {
        final GroupDeviceDetailBean bean = mDevices.get(position);
        // The room name goes in as the second text.
        holder.bind(bean.getDeviceBean().getName(), bean.getBelongRoomName(), bean.getDeviceBean().getIconUrl());
        holder.check.setChecked(bean.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean's flag and redraws every row, so the check box follows the bean
                // on the next bind.
                bean.setChecked(!bean.isChecked());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }
}
