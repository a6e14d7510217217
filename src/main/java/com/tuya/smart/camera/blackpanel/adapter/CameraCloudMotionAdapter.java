/*
 * Shows the cloud-recorded time ranges of one device as rows, each with a start time and a
 * snapshot, capped at nine rows. A "more" footer follows when updateData received a longer list.
 * updateData trims the list and sets mHasMore, and getItemCount and getItemViewType read both to
 * place the footer in the last slot. Row and footer clicks go to the single listener, so
 * setmOnItemClickListener must be called before the user can tap. updateData does not notify the
 * RecyclerView, so the caller has to trigger the refresh.
 */
package com.tuya.smart.camera.blackpanel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;

/**
 * 从事件到二级列表的展示adapter
 */
public class CameraCloudMotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "CameraCloudMotionAdapter";

    /**
     * View type codes compared in onCreateViewHolder; the footer code is the normal code plus one.
     */
    private static final int NORMAL_VIEW_ITEM = 10000;
    private static final int FOOTER_VIEW_ITEM = NORMAL_VIEW_ITEM + 1;
    /**
     * Row cap that decides both the trimming in updateData and the footer position in
     * getItemViewType.
     */
    private static final int MAX_SHOW_ITEM = 9;

    private List<TimeRangeBean> mMotionMessageList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private String mDevId;
    /**
     * True only when the last list passed to updateData held more than MAX_SHOW_ITEM entries.
     */
    private boolean mHasMore;

    public CameraCloudMotionAdapter(Context context, String devId) {
        this.mContext = context;
        mMotionMessageList = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
        mDevId = devId;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise the rows are replaced by at
     * most the first nine entries. Example: 10 entries keep entries 0 to 8 and set mHasMore.
     * Exactly 9 entries keep all 9 and leave mHasMore false.
     */
    public void updateData(List<TimeRangeBean> motionMessageList) {
        if (motionMessageList != null) {
            mMotionMessageList.clear();
            mHasMore = motionMessageList.size() > MAX_SHOW_ITEM;
            mMotionMessageList.addAll(motionMessageList.size() >= MAX_SHOW_ITEM ? motionMessageList.subList(0, MAX_SHOW_ITEM) : motionMessageList);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer inflates its own "more" layout; every other type gets a time-range row.
        if (viewType == FOOTER_VIEW_ITEM) {
            return new FooterViewHolder(mInflater.inflate(R.layout.camera_newui_timerange_recycle_more_item, parent, false));
        } else {
            return new ViewHolder(mInflater.inflate(R.layout.camera_newui_timerange_recycle_item, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final TimeRangeBean cameraMessageBean = mMotionMessageList.get(position);
            ((ViewHolder) holder).update(cameraMessageBean, position);
        } else if (holder instanceof FooterViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer reports a new empty TimeRangeBean and its own index to the
                    // listener. With nine rows that index is 9.
                    mOnItemClickListener.onClick(new TimeRangeBean(), getItemCount() - 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The stored list never exceeds MAX_SHOW_ITEM, so only a list that was cut gets one extra
        // footer slot.
        // Example: 12 events give 9 rows plus the footer, a count of 10. 5 events give 5 rows and
        // no footer.
        return mHasMore ? mMotionMessageList.size() + 1 : mMotionMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position is the footer only if it lies past the nine rows and is the last slot.
        // Example: a count of 10 makes position 9 the footer. With exactly nine rows and no
        // footer, the last position is 8, which fails the first test and stays a normal row.
        if (position > MAX_SHOW_ITEM - 1 && position == getItemCount() - 1) {
            return FOOTER_VIEW_ITEM;
        }
        return NORMAL_VIEW_ITEM;
    }

    /**
     * Holds no child views; the only thing bound to it is the click handler in onBindViewHolder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvStartTime;
        private TextView mTvStartTimeStage;
        private DecryptImageView mSnapshot;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvStartTimeStage = (TextView) itemView.findViewById(R.id.tv_cloud_time_start_time_stage);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_cloud_time_start_time);
            mSnapshot = (DecryptImageView) itemView.findViewById(R.id.iv_cloud_time_snapshot);
        }

        public void update(final TimeRangeBean cameraMessageBean, final int pos) {
            if (cameraMessageBean == null) {
                return;
            }
            // The start time is in seconds. It is multiplied by 1000L so the millisecond value is
            // computed as a long. For example, 1,700,000,000 × 1000 would exceed the int maximum
            // of 2,147,483,647.
            int timeInSec = cameraMessageBean.getStartTime();
            boolean is24Hour = DateUtils.is24hoursModel(mContext);
            // In 24-hour mode the AM/PM label is hidden. Otherwise it is filled using the device's
            // time zone, looked up by mDevId.
            if (is24Hour) {
                mTvStartTimeStage.setVisibility(View.GONE);
            } else {
                mTvStartTimeStage.setVisibility(View.VISIBLE);
                mTvStartTimeStage.setText(TimeZoneUtils.timeAMPM(timeInSec * 1000L, mTvStartTimeStage.getContext(), mDevId));
            }
            mTvStartTime.setText(TimeZoneUtils.timeHMFormat(timeInSec * 1000L, is24Hour, mTvStartTime.getContext(), mDevId));
            // Snapshots of beans with version 2 load with the device's cached key bytes for
            // decryption, and all other versions load the URL directly. If the service or the key
            // is missing, only an error is logged and no image is set for this row.
            if (cameraMessageBean.getV() == 2) {
                AbsCameraCloudService service = (AbsCameraCloudService) ServiceManager.getInstance().getService(AbsCameraCloudService.class.getName());
                if (service != null) {
                    String key = service.getEncryptKeyFromCache(mDevId);
                    if (!TextUtils.isEmpty(key)) {
                        mSnapshot.setImageURI(cameraMessageBean.getSnapshotUrl(), key.getBytes());
                    } else {
                        L.e(TAG, "get encrypt Key err");
                    }
                } else {
                    L.e(TAG, "impl of AbsCameraCloudService not found");
                }
            } else {
                mSnapshot.setImageURI(cameraMessageBean.getSnapshotUrl());
            }
            // The row view carries its bean as the tag, and every row gets the same content
            // description.
            this.itemView.setTag(cameraMessageBean);
            this.itemView.setContentDescription("tuya_ipc_cloud_list_shortcut");
            // The click reports the bean and the position captured when the row was bound.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(cameraMessageBean, pos);
                }
            });
        }

    }

    /**
     * Receives either a row's bean and index, or an empty bean with the footer index.
     */
    public interface OnItemClickListener {
        void onClick(TimeRangeBean TimeRangeBean, int i);
    }
}
