/*
 * Shows a list of devices as single-line rows using the platform's simple_list_item_1 layout, from
 * its own copy of the list it is given.
 */
package com.tuya.smart.ipc.panelmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a gateway's sub-devices, one name each.
 */
public class SwipeIpcGatewayAdapter extends RecyclerView.Adapter<SwipeIpcGatewayAdapter.Holder> {
    private final Context mContext;
    private final List<DeviceBean> mDevices = new ArrayList<>();

    public SwipeIpcGatewayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all contents without calling a notify method, so the shown rows change only when
     * the caller triggers a refresh.
     */
    public void updateDeviceList(List<DeviceBean> list) {
        mDevices.clear();
        mDevices.addAll(list);
    }

    public DeviceBean getDevice(int position) {
        // Out-of-range positions, such as RecyclerView.NO_POSITION (-1), give null instead of
        // throwing.
        return position >= 0 && position < mDevices.size() ? mDevices.get(position) : null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(mDevices.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // text1 is the single TextView in simple_list_item_1.
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
