/*
 * Binds a list of recorded time pieces to playback rows showing a type icon and label, the start
 * time and the duration. A tap moves the single highlighted row to the tapped position, refreshes
 * the old and new rows, and reports the piece to the OnItemOperateListener. Replacing the items
 * resets the highlight so no row is marked.
 */
package com.tuya.smart.ipc.camera.tocopanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.cmera.uiview.adapter.CommonRecycleAdapter;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager2;

import java.util.List;

import unnamed.ServiceManager;

public class PlaybackTimeAdapter extends CommonRecycleAdapter<PlaybackTimeAdapter.MyViewHolder> {

    /**
     * Type codes from RecTimePiecesBean.getType that choose each row's icon and label.
     */
    private static final int CUSTOM_VIDEO = 0;
    private static final int DOOR_BELL_VIDEO = 1;
    private static final int MOVE_VIDEO = 2;

    /**
     * 时间字符串，插入两个冒号
     * 如：xxxxxx --> xx:xx:xx
     */
    private static final int INSERT_INDEX_1 = 4;
    /**
     * Colons go in at index 4 first and then at 2, so the first insert does not shift the second:
     * 123456 becomes 1234:56, then 12:34:56.
     */
    private static final int INSERT_INDEX_2 = 2;
    /**
     * Negative marker meaning no row is highlighted; it never equals a bound position.
     */
    private static final int DEFAULT_SELECTED_POSITION = -5;

    private LayoutInflater mInflater;

    private OnItemOperateListener mListener;

    private int selectedPosition = DEFAULT_SELECTED_POSITION;

    public PlaybackTimeAdapter(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public void setItems(List items) {
        // Clears the highlight because positions from the old list no longer point at the same
        // pieces.
        selectedPosition = DEFAULT_SELECTED_POSITION;
        this.mItems = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(mInflater.inflate(R.layout.camera_recycle_item_playback_timer_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        RecTimePiecesBean bean = (RecTimePiecesBean) mItems.get(position);
        // Only the row at selectedPosition is drawn selected, which also clears the flag on
        // recycled rows.
        myViewHolder.itemView.setSelected(selectedPosition == position);
        myViewHolder.update(bean);
    }

    public interface OnItemOperateListener {
        void onClick(int position, Object bean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView mImgTimerType;
        TextView mTvStartTime;
        TextView mTvTimerType;
        TextView mTvTimer;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImgTimerType = itemView.findViewById(R.id.iv_timer_type);
            mTvStartTime = itemView.findViewById(R.id.tv_start_time);
            mTvTimerType = itemView.findViewById(R.id.tv_timer_type);
            mTvTimer = itemView.findViewById(R.id.tv_timer);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshing the old position before the update and the new one after redraws
                    // both rows, dropping the old highlight and showing the new one.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    // getAdapterPosition can be NO_POSITION (-1) while the list changes, so the
                    // listener is called only for an index inside mItems.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < mItems.size()) {
                        RecTimePiecesBean timePieces = (RecTimePiecesBean) mItems.get(getAdapterPosition());
                        mListener.onClick(v.getId(), timePieces);
                    }

                }
            });

        }

        public void update(RecTimePiecesBean bean) {
            // Types other than 0, 1 and 2 leave the icon and label as the recycled holder last had
            // them.
            if (bean.getType() == CUSTOM_VIDEO) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_custom);
                mTvTimerType.setText(R.string.ipc_record_type_video_txt);
            } else if (bean.getType() == DOOR_BELL_VIDEO) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_doorbell);
                mTvTimerType.setText(R.string.ipc_doorbell_active);
            } else if (bean.getType() == MOVE_VIDEO) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_move);
                mTvTimerType.setText(R.string.ipc_record_type_motion_detected_txt);
            }
            String file = bean.getFile();
            // The file string needs at least four characters, or insert throws
            // StringIndexOutOfBoundsException.
            StringBuilder time = new StringBuilder(file);
            time.insert(INSERT_INDEX_1, ":");
            time.insert(INSERT_INDEX_2, ":");
            mTvStartTime.setText(time.toString());
            // Duration comes from getLast, formatted by CalendarManager2.changeSecond, after a
            // localized label.
            mTvTimer.setText(ServiceManager.getContext().getString(R.string.ipc_record_time_txt) + ": " + CalendarManager2.changeSecond(bean.getLast()));
        }
    }
}
