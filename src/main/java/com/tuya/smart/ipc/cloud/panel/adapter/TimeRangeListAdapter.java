/*
 * RecyclerView adapter for a list of TimeRangeBean entries, each shown as a start time, a
 * description, a snapshot image and a selectable marker. updateData copies the list and stores the
 * snapshot key, and onBindViewHolder passes each bean, its position and the adapter's Context to
 * ViewHolder.update. The key and the device id are adapter-wide state read during every bind, so a
 * key set by updateData takes effect on the next bind. Clicks forward the bean and its bind-time
 * position to OnItemClickListener, and no status is changed here.
 */
package com.tuya.smart.ipc.cloud.panel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TimeRangeListAdapter extends RecyclerView.Adapter<TimeRangeListAdapter.ViewHolder>{

    private Context mContext;

    private List<TimeRangeBean> mTimeRangeList;

    private OnItemClickListener mOnItemClickListener;

    private LayoutInflater mInflater;

    private String mEncryptKey;

    private String mDevId;

    public interface OnItemClickListener {
        void onClick(TimeRangeBean timeRange, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvOval;

        private TextView mTvStartTime;

        private TextView mTvEventModel;

        private DecryptImageView mSnapshot;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvOval = (ImageView) itemView.findViewById(R.id.rv_iv_oval);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_time_range_start_time);
            mTvEventModel = (TextView) itemView.findViewById(R.id.tv_time_range_event_model);
            mSnapshot = (DecryptImageView) itemView.findViewById(R.id.iv_time_range_snapshot);
        }

        public void update(final TimeRangeBean timeRangeBean, final int position, Context mContext) {

            try {
                // The start time is scaled by 1000 before formatting, so 90 becomes 90000. The
                // long literal keeps the product a long, which avoids int overflow above about
                // 2,147,483. The formatter also gets the 12/24-hour setting and the device id.
                mTvStartTime.setText(TimeZoneUtils.timeHMSFormat(timeRangeBean.getStartTime() * 1000l
                        ,DateUtils.is24hoursModel(mContext)
                        ,mContext
                        ,mDevId));
            } catch (Exception e) {
                // Any formatting failure is only logged, and the start-time text keeps whatever it
                // showed before.
                e.printStackTrace();
            }

            mTvEventModel.setText(timeRangeBean.getDescribe());
            // Only version-2 entries with a non-empty key use the decrypting load, which gets the
            // key's bytes in the platform default charset. All other entries, and any entry when
            // the key is null or empty, load the URL directly.
            if (timeRangeBean.getV() == 2 && !TextUtils.isEmpty(mEncryptKey)) {
                mSnapshot.setImageURI(timeRangeBean.getSnapshotUrl(), mEncryptKey.getBytes());
            } else {
                mSnapshot.setImageURI(timeRangeBean.getSnapshotUrl());
            }
            setBtStatus(mIvOval, mTvEventModel, timeRangeBean.getStatus());
            itemView.setTag(timeRangeBean);
            itemView.setContentDescription("tuya_ipc_cloud_list");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position passed on is the one captured when this item was bound, not
                        // looked up at click time.
                        mOnItemClickListener.onClick(timeRangeBean, position);
                    }
                }
            });
        }
    }

    public TimeRangeListAdapter(Context context, String devId, OnItemClickListener onItemClickListener) {
        mContext = context;
        mTimeRangeList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        mDevId = devId;
        synchronized (this) {
            mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * A null list keeps the old entries, but the key is replaced regardless, even by null. A null
     * key makes every later bind load snapshots without decryption.
     */
    public void updateData(List<TimeRangeBean> timeRangeBeans, String encryptKey) {
        if (timeRangeBeans != null) {
            mTimeRangeList.clear();
            mTimeRangeList.addAll(timeRangeBeans);
        }
        mEncryptKey = encryptKey;
    }

    /**
     * Only toggles the selected state, always on the marker and the text together. A null status
     * throws NullPointerException from the switch.
     */
    public static void setBtStatus(ImageView ivOval, TextView textView, TimeRangeBean.STATUS btStatus) {
        switch (btStatus) {
            case SELECT:
                textView.setSelected(true);
                ivOval.setSelected(true);
                break;
            case UN_SELECT:
                textView.setSelected(false);
                ivOval.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_cloud_timerange_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(mTimeRangeList.get(position), position, mContext);
    }

    @Override
    public int getItemCount() {
        return mTimeRangeList.size();
    }
}
