/*
 * Lists preset point values as rows of the platform's single-text layout, each titled through a
 * format string that takes the point. updateData replaces the whole list. A click hands the caller
 * the point and the row's current position.
 */
package com.tuya.smart.ipc.presetpoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per preset point, titled as the preview screen is.
 */
public class CameraPresetPointAdapter extends RecyclerView.Adapter<CameraPresetPointAdapter.PointHolder> {
    private final Context mContext;
    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not show until
     * updateData runs again.
     */
    private final List<String> mPoints = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public CameraPresetPointAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list clears the rows. Every call redraws every row.
     */
    public void updateData(List<String> points) {
        mPoints.clear();
        if (points != null) {
            mPoints.addAll(points);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is optional. With none set, clicks do nothing.
     */
    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public PointHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder looks up the standard text1 view of this layout.
        return new PointHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PointHolder holder, int position) {
        final String point = mPoints.get(position);
        // The point string fills the format's placeholder in the row title.
        holder.name.setText(String.format(mContext.getString(R.string.ipc_settings_preset_item), point));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, not at bind time, so it follows
                    // rows that have moved. It is -1 if the row is no longer in the adapter.
                    mOnItemClickListener.onClick(point, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPoints.size();
    }

    static class PointHolder extends RecyclerView.ViewHolder {
        final TextView name;

        PointHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }

    public interface OnItemClickListener {
        void onClick(String point, int itemIndex);
    }
}
