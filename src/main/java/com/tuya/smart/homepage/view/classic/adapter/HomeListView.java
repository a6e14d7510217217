/*
 * Wraps a RecyclerView with a vertical LinearLayoutManager and an inner adapter that reads the
 * items field. showItems replaces that list's contents and redraws every card. Each bound card
 * sends taps to the ActionListener: the card body and its quick data points open the device, and
 * the switch button toggles it. Cards are rebound from scratch on each bind, so a recycled holder
 * keeps nothing from its previous item.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.base.adapter.BaseFuncFlowAdapter;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.widget.SensorStatusView;
import com.tuya.smart.uispecs.component.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionListener;

/**
 * The device list of the phone home page: one card per device or group with its icon, name, room
 * and state, its sensor strip, its quick data points and a switch button.
 */
public class HomeListView implements IHomeListView {
    private final RecyclerView recyclerView;
    private final ActionListener actionListener;
    /**
     * The adapter's own list, filled only by showItems and read directly by the adapter.
     */
    private final List<HomeItemUIBean> items = new ArrayList<>();

    public HomeListView(Context context, ActionListener actionListener) {
        this.actionListener = actionListener;
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ItemAdapter());
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void showItems(List<HomeItemUIBean> newItems) {
        // The list is cleared and refilled rather than replaced, so the caller's list is not kept
        // and later edits to it are not seen until the next showItems.
        items.clear();
        items.addAll(newItems);
        // Rebinds every card; there is no per-item diff.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_item_dev, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView name;
        private final TextView status;
        private final TextView switchButton;
        private final SensorStatusView sensorStatus;
        private final FlowLayout dpLayout;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
            status = itemView.findViewById(R.id.tv_dev_status);
            switchButton = itemView.findViewById(R.id.tv_dev_switch);
            sensorStatus = itemView.findViewById(R.id.sensor_status);
            dpLayout = itemView.findViewById(R.id.fl_dps);
        }

        void bind(final HomeItemUIBean item) {
            Context context = itemView.getContext();
            if (item.getIconUrl() != null) {
                icon.setImageURI(item.getIconUrl());
            } else {
                // Setting null clears the image a recycled holder showed. The cast picks the
                // String overload, since a bare null would be ambiguous between Uri and String.
                icon.setImageURI((String) null);
            }
            name.setText(item.getTitle());
            String state = context.getString(item.isOnline() ? R.string.homepage_online : R.string.devicelist_offline_remind);
            // Example: an online item in room "Kitchen" shows "Kitchen · " followed by the online
            // text; an item with no room shows only the state.
            status.setText(item.getRoomBelong() == null ? state : item.getRoomBelong() + " · " + state);
            // Only the ON and OFF states have a switch; any other switch status hides the button.
            boolean hasSwitch = item.getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_ON
                    || item.getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_OFF;
            // An offline item hides the button even when it has a switch.
            switchButton.setVisibility(hasSwitch && item.isOnline() ? View.VISIBLE : View.GONE);
            // Text and selected state are set even when the button is hidden, and selected marks
            // the ON state.
            switchButton.setText(item.getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_ON ? R.string.homepage_switch_on : R.string.homepage_switch_off);
            switchButton.setSelected(item.getSwitchStatus() == HomeItemUIBean.SWITCH_STATUS_ON);
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onSwitchSelected(item);
                }
            });
            sensorStatus.setSensorData(item.getMonitorUIBean(), item.getSensorUIBeanList(), item.getSwitchStatus(), item.isOnline());
            // Quick data points show only for online items that have sub-items, and each bind
            // builds a new adapter for them.
            if (item.hasSubItems() && item.isOnline()) {
                dpLayout.setVisibility(View.VISIBLE);
                BaseFuncFlowAdapter adapter = new BaseFuncFlowAdapter(context, item.getDeviceUiBeanList());
                adapter.setOnDpClickViewListener(new BaseFuncFlowAdapter.OnDpClickViewListener() {
                    @Override
                    public void onDpClick(ClientDpUiBean bean) {
                        // A tap on a data point opens the device just as a card tap does; the
                        // tapped bean is not used.
                        actionListener.onDeviceSelected(item);
                    }
                });
                dpLayout.setAdapter(adapter);
            } else {
                dpLayout.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onDeviceSelected(item);
                }
            });
        }
    }
}
