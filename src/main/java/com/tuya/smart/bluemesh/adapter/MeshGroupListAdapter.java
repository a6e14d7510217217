/*
 * Lays out two device lists in one RecyclerView: an added header at position 0, then the added
 * devices, then a candidate header, then the candidate devices. getItemCount, getItemViewType and
 * onBindViewHolder all depend on this layout, with A being the number of added devices. Device
 * rows report taps to an OnClickSelectListener together with a flag for their section. The owner
 * replaces either list wholesale through the update methods, and each update redraws everything.
 */
package com.tuya.smart.bluemesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 适配器
 */
public class MeshGroupListAdapter extends RecyclerView.Adapter {


    /**
     * These constants serve both as view types and as the section flag stored in each device row
     * and sent to the listener.
     */
    private static final int TYPE_DEVICE_HEADER = 1;
    private static final int TYPE_CANDIDATE_HEADER = 2;
    private static final int TYPE_DEVICE_ITEM = 3;

    /**
     * Private copies that the update methods clear and refill; the caller's lists are never held.
     */
    private ArrayList<DeviceBean> candidateDevices;
    private ArrayList<DeviceBean> addedDevices;

    private Context context;
    private LayoutInflater inflater;
    private OnClickSelectListener listener;

    public interface OnClickSelectListener{
        public void onClickSelect(int status, DeviceBean device);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SimpleDraweeView dotView;
        private SimpleDraweeView iconView;
        private TextView nameView;
        private TextView statusView;

        /**
         * Kept from the last bind because holders are recycled, so onClick reports the device the
         * row currently shows.
         */
        private DeviceBean device;
        private int status;

        public DeviceViewHolder(View itemView) {
            super(itemView);

            dotView = itemView.findViewById(R.id.iv_device_list_dot);
            iconView = itemView.findViewById(R.id.iv_device_icon);
            nameView = itemView.findViewById(R.id.tv_device);
            statusView = itemView.findViewById(R.id.tv_status);
            itemView.setOnClickListener(this);
        }

        public void bind(DeviceBean device, int status){
            this.device = device;
            this.status = status;

            // A null or empty icon URL falls back to the bundled default drawable.
            if (null == device.getIconUrl() || device.getIconUrl().isEmpty()) {
                iconView.setImageResource(R.drawable.bluemesh_icon_device_default);
            } else {
                iconView.setImageURI(device.getIconUrl());
            }

            nameView.setText(device.getName());
            // Online devices show a dot that is marked selected only in the added section. Offline
            // devices hide the dot and show a status text instead.
            if (device.getIsOnline()) {
                dotView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);

                dotView.setImageResource(status == TYPE_DEVICE_HEADER ? R.drawable.ty_group_selected : R.drawable.ty_group_un_select);

            } else {
                dotView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(context.getString(R.string.ty_mesh_ble_status_unadmin));
            }
        }

        @Override
        public void onClick(View v) {
            // listener comes from the constructor and is called without a null check.
            listener.onClickSelect(status, device);
        }
    }

    public class TipViewHolder extends RecyclerView.ViewHolder {

        private TextView tipView;

        public TipViewHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.tv_tip);
        }

        public void setTip(String tip){
            tipView.setText(tip);
        }
    }

    public MeshGroupListAdapter(Context context, OnClickSelectListener listener){
        candidateDevices = new ArrayList<>();
        addedDevices = new ArrayList<>();
        this.context = context;
        // The inflater is taken from the context's system service once and reused for every row.
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The three checks are independent; a view type other than the three constants leaves
        // holder null.
        if (viewType == TYPE_DEVICE_ITEM) {
            View view = inflater.inflate(R.layout.bluemesh_list_item_mesh_group_device,
                    parent, false);
            holder = new DeviceViewHolder(view);
        }
        if (viewType == TYPE_DEVICE_HEADER) {
            View view = inflater.inflate(R.layout.bluemesh_recycle_item_grouplist_head,
                    parent, false);
            holder = new TipViewHolder(view);
            ((TipViewHolder) holder).setTip(context.getString(R.string.ty_mesh_ble_have_add));
        }
        if (viewType == TYPE_CANDIDATE_HEADER) {
            View view = inflater.inflate(R.layout.bluemesh_recycle_item_grouplist_head,
                    parent, false);
            holder = new TipViewHolder(view);
            ((TipViewHolder) holder).setTip(context.getString(R.string.ty_mesh_ble_can_add));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder realHolder = (DeviceViewHolder) holder;
            // Example with 2 added and 3 candidates: positions 1 and 2 map to added[0] and
            // added[1]. Position 3 is the candidate header. Positions 4 to 6 map to
            // candidates[4-2-2] through candidates[6-2-2], that is 0 to 2.
            if (position <= addedDevices.size()) {
                realHolder.bind(addedDevices.get(position - 1), TYPE_DEVICE_HEADER);
            } else if (position >= addedDevices.size() + 2) {
                realHolder.bind(candidateDevices.get(position - addedDevices.size() - 2), TYPE_CANDIDATE_HEADER);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both headers are always counted, so empty lists still give 2 items: the added header at
        // 0 and the candidate header at 1.
        return candidateDevices.size() + addedDevices.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
       // The candidate header sits at A+1, so with no added devices it is at position 1, right
       // after the first header.
       if (position == 0) {
           return TYPE_DEVICE_HEADER;
       } else if (position == addedDevices.size() + 1) {
           return TYPE_CANDIDATE_HEADER;
       } else {
           return TYPE_DEVICE_ITEM;
       }
    }

    public void updateCandidateDevices(List<DeviceBean> devices) {
        // Clears and then copies, then notifies a full redraw because every position after the
        // changed section shifts.
        candidateDevices.clear();
        candidateDevices.addAll(devices);
        notifyDataSetChanged();
    }

    public void updateAddedDevices(List<DeviceBean> devices) {
        addedDevices.clear();
        addedDevices.addAll(devices);
        notifyDataSetChanged();
    }

    /**
     * Does nothing; the activity calls it from onDestroy.
     */
    public void release(){

    }
}
