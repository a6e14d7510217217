/*
 * Binds DiskSubIdPropertyBean entries to RecyclerView rows that show a node name and an on/off
 * switch. User toggles go to one registered listener together with that row's bean. updateData
 * replaces the whole list and redraws every row. Each bind first restores the switch state and
 * then attaches a fresh listener, so a recycled row reports toggles for the bean it currently
 * shows.
 */
package com.tuya.smart.ipc.camera.clouddisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudDiskDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the adapter's own list. updateData copies entries into it, so later changes to the
     * caller's list are not seen until updateData is called again.
     */
    private List<DiskSubIdPropertyBean> mDiskSubIdPropertyList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Optional. While it is null, toggles are dropped.
     */
    private OnCheckedChangeListener mOncheckedChangeListener;

    public CameraCloudDiskDevicesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOncheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOncheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_cloud_disk_recycle_item, parent, false));
    }

    public void updateData(List<DiskSubIdPropertyBean> diskPropertyBeans){
        // Clearing first means no rows from earlier data remain. An empty argument leaves zero
        // rows.
        mDiskSubIdPropertyList.clear();
        mDiskSubIdPropertyList.addAll(diskPropertyBeans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            ((ViewHolder)holder).update(mDiskSubIdPropertyList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDiskSubIdPropertyList != null ? mDiskSubIdPropertyList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDeviceName;
        private SwitchButton mPropertySwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            mDeviceName = (TextView) itemView.findViewById(R.id.camera_cloud_disk_tv_device_name);
            mPropertySwitch = (SwitchButton) itemView.findViewById(R.id.camera_cloud_disk_sb_device);
        }

        public void update(final DiskSubIdPropertyBean diskPropertyBean){
            mDeviceName.setText(diskPropertyBean.getNodeName());
            // Restores the stored state before the listener is replaced, using the no-event setter
            // so the change is not reported as a user toggle.
            mPropertySwitch.setCheckedNoEvent(diskPropertyBean.isOpenStatus());
            // A new listener is created on every bind and captures this bean. Without replacing
            // it, a recycled row would report the bean from an earlier position.
            mPropertySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(mOncheckedChangeListener != null){
                        mOncheckedChangeListener.onCheckedChanged(isChecked, diskPropertyBean);
                    }
                }
            });
        }
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(boolean isChecked, DiskSubIdPropertyBean diskSubIdPropertyBean);
    }
}
