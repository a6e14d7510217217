/*
 * Shows device info rows of title, subtitle and, on the first row only, a copy action, and
 * forwards taps on that action to an OnOperationClickListener. setMenus replaces the rows and
 * refreshes the list. Each bind hands the row's IMenuBean, captured at bind time, to the click
 * handler.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickUtils;

public class DevInfoAdapter extends RecyclerView.Adapter<DevInfoAdapter.InfoViewHolder> {
    private final Context context;
    private List<MenuBean> menus;
    private OnOperationClickListener listener;

    public DevInfoAdapter(Context context) {
        this.context = context;
        menus = new ArrayList<>();

    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not appear until setMenus is called again.
     */
    public void setMenus(List<MenuBean> menus) {
        this.menus.clear();
        this.menus.addAll(menus);
        notifyDataSetChanged();
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.panel_dev_info_list_item, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InfoViewHolder holder, int position) {
        MenuBean menu = menus.get(position);
        final IMenuBean data = menu.getData();
        holder.bind(menu, position);

        holder.operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored before any throttling is applied.
                if (listener == null) {
                    return;
                }

                // ClickUtils.throttle receives the view, the value 3500 and the real handler,
                // which passes on the IMenuBean captured when this row was bound.
                ClickUtils.throttle(v, 3500, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOperationClick(data);
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public void setOnOperationClickListener(OnOperationClickListener listener) {
        this.listener = listener;
    }


    public static interface OnOperationClickListener {
        void onOperationClick(IMenuBean menu);

    }


    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subTitleView;
        private final TextView operationView;
        private Context context;

        public InfoViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            titleView = (TextView) itemView.findViewById(R.id.tv_list_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_list_sub_title);
            operationView = (TextView) itemView.findViewById(R.id.tv_list_operation);
        }

        public void bind(MenuBean item, int position) {
            // A null item or null data returns early and leaves the texts from whatever row this
            // recycled holder showed before.
            if (item == null) {
                return;
            }
            IMenuBean data = item.getData();
            if (data == null) {
                return;
            }

            // A full-width colon is appended to the title, so "Device ID" is shown as "Device
            // ID：".
            titleView.setText(data.getTitle() + "：");


            // Only the first row offers the copy action
            if (position == 0) {
                operationView.setVisibility(View.VISIBLE);
                operationView.setText(TuyaSdk.getApplication().getString(R.string.ty_copy));
            } else {
                operationView.setVisibility(View.GONE);
            }

            subTitleView.setText(data.getSubTitle());

        }
    }
}
