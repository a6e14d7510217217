/*
 * Shows a list of SceneDeviceBean rows, each drawn by a DevLinkAdapter.Holder with the device's
 * name and icon, and hands the tapped device to a single listener. The rows come from a private
 * copy filled by setDevices. Binding and click wiring both run through bindDevice, so a subclass
 * can change a row by overriding that one method.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevLinkAdapter;

/**
 * Devices to pick from, with icon and name.
 */
public class PanelDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(SceneDeviceBean panelDeviceBean);
    }

    protected final Context mContext;
    protected final List<SceneDeviceBean> mDevices = new ArrayList<>();
    private OnItemClickListener mListener;

    public PanelDeviceListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows with a copy of the given list, so later changes to the caller's list do
     * not reach the adapter; null leaves it empty.
     */
    public void setDevices(List<SceneDeviceBean> devices) {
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
        return new DevLinkAdapter.Holder(parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here makes nothing but DevLinkAdapter.Holder
        // views.
        bindDevice((DevLinkAdapter.Holder) holder, mDevices.get(position));
    }

    protected void bindDevice(DevLinkAdapter.Holder holder, final SceneDeviceBean device) {
        // No second text is passed here, where the group list passes the room name.
        holder.bind(device.getName(), null, device.getIconUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a tap before setOnItemClickListener or
                // after release() does nothing.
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
}
