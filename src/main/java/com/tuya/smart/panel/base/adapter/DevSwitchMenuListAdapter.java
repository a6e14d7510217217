/*
 * Shows MenuSwitchBean titles in the switch row of DevSyncControlAdapter.Holder, built with its
 * check box hidden. Rows react to a tap only when both a listener and clickable=true were given,
 * and then the tapped bean itself goes to the listener.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of switches, groups or automations; only a list given a click listener can be picked from.
 */
public class DevSwitchMenuListAdapter extends RecyclerView.Adapter<DevSyncControlAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(MenuSwitchBean data);
    }

    private final List<MenuSwitchBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;
    private boolean mClickable;

    public DevSwitchMenuListAdapter(Context context) {
    }

    /**
     * Rows already bound keep their old click handling until their next bind, so call this before
     * setData.
     */
    public void setOnItemClickListener(OnItemClickListener listener, boolean clickable) {
        mListener = listener;
        mClickable = clickable;
    }

    public void setData(List<MenuSwitchBean> data) {
        mData.clear();
        // Copies into the adapter's own list, so later changes to the caller's list do not show; a
        // null list throws here.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public DevSyncControlAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DevSyncControlAdapter.Holder(parent, false);
    }

    @Override
    public void onBindViewHolder(DevSyncControlAdapter.Holder holder, int position) {
        final MenuSwitchBean bean = mData.get(position);
        holder.title.setText(bean.getTitle());
        // Null clears a listener left on a recycled holder by an earlier binding.
        holder.itemView.setOnClickListener(!mClickable || mListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
