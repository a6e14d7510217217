/*
 * RecyclerView adapter that lists CloudDayBean days as text items and marks one of them as
 * selected. updateData copies a caller's list into the adapter's own list, and onBindViewHolder
 * hands each bean to ViewHolder.update. update sets the text, applies setBtStatus styling from the
 * bean's stored status and installs a click handler. A click rewrites the status of every bean in
 * the list so only the clicked one is SELECT, then passes that bean to the OnItemClickListener.
 */
package com.tuya.smart.ipc.cloud.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CloudDayListAdapter extends RecyclerView.Adapter<CloudDayListAdapter.ViewHolder>{

    public CloudDayListAdapter(Context context, OnItemClickListener itemClickListener) {
        mInflater = LayoutInflater.from(context);
        mCloudDays = new ArrayList<>();
        synchronized (this) {
            mOnItemClickListener = itemClickListener;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_day);
            mTv.setContentDescription("tuya_ipc_cloud_date");
        }

        public void update(final CloudDayBean day) {
            mTv.setText(day.getMonthAndDay());
            // Styling comes from the status stored on the bean, so after a click has rewritten the
            // statuses, the next bind of each item shows the new selection.
            CloudDayListAdapter.setBtStatus(mTv, day.getStatus());
            itemView.setTag(day);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a click does nothing at all, not even update
                    // the statuses.
                    if (mOnItemClickListener != null) {
                        CloudDayBean cloudDayBean;
                        for (int i = 0; i <mCloudDays.size() ; i++) {
                            cloudDayBean = mCloudDays.get(i);
                            // The comparison is by reference, not equals, so only the exact
                            // instance captured at bind time can become SELECT and every other
                            // bean becomes UN_SELECT. For example, clicking the third of five days
                            // leaves one SELECT and four UN_SELECT.
                            cloudDayBean.setStatus(day == cloudDayBean ? CloudDayBean.STATUS.SELECT : CloudDayBean.STATUS.UN_SELECT);
                        }
                        mOnItemClickListener.onClick(day);
                    }
                }
            });
        }
    }

    private LayoutInflater mInflater;

    private List<CloudDayBean> mCloudDays;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(CloudDayBean cloudDay);
    }

    /**
     * A null argument is ignored and the old days stay. Otherwise the contents are copied into the
     * adapter's own list, so later changes to the caller's list don't reach the adapter.
     */
    public void updateData(List<CloudDayBean> cloudDays) {
        if (cloudDays != null) {
            mCloudDays.clear();
            mCloudDays.addAll(cloudDays);
        }
    }

    public static void setBtStatus(TextView tv, CloudDayBean.STATUS btStatus) {
        // Switching on a null status throws NullPointerException, and any status other than the
        // two handled leaves the view unchanged.
        switch (btStatus) {
            case SELECT:
                tv.setSelected(true);
                // setTextSize(float) is in sp, so the selected day is drawn larger (17 against 14)
                // and in bold.
                tv.setTextSize(17);
                tv.setTextColor(ThemeUtils.getTypedValueByAttribute(tv.getContext(),R.attr.camera_cloud_day_selected_text_color).data);
                tv.getPaint().setFakeBoldText(true);
                break;
            case UN_SELECT:
                tv.setSelected(false);
                tv.setTextSize(14);
                tv.setTextColor(ThemeUtils.getTypedValueByAttribute(tv.getContext(),R.attr.camera_cloud_day_normal_text_color).data);
                tv.getPaint().setFakeBoldText(false);
                break;
            default:
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_cloud_days_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(mCloudDays.get(position));
    }

    @Override
    public int getItemCount() {
        return mCloudDays != null ? mCloudDays.size() : 0;
    }

}
