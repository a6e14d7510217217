/*
 * Binds a list of message category beans to rows that each show the bean's description as a text
 * label. Selected entries get a fixed highlight color, and unselected ones get a color resolved
 * from the current theme. Taps are passed to an optional listener as the adapter position. The
 * adapter never changes a bean's selected flag itself, so the caller must update the beans and
 * notify the adapter for a new selection to show.
 */
package com.tuya.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;

public class CameraMessageTypeAdapter extends RecyclerView.Adapter<CameraMessageTypeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so its later changes appear once the adapter is
     * notified. It may be null, which getItemCount treats as an empty list.
     */
    private List<CameraMessageClassifyBean> classifyList;
    private OnItemClickListener onItemClickListener;


    public CameraMessageTypeAdapter(Context context, List<CameraMessageClassifyBean> list) {
        this.mContext = context;
        this.classifyList = list;
    }

    public void setOnItemClickListener(CameraMessageTypeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CameraMessageTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CameraMessageTypeAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_message_center_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CameraMessageTypeAdapter.ViewHolder holder, final int position) {
        holder.classifyName.setText(classifyList.get(position).getDescribe());
        // The bean's flag is copied onto the TextView first, so the color choice below reads the
        // same selected state that the view now holds.
        holder.classifyName.setSelected(classifyList.get(position).isSelected());
        if (holder.classifyName.isSelected()) {
            holder.classifyName.setTextColor(Color.parseColor("#FF4B5EEF"));
        } else {
            // The theme attribute is resolved on each bind, and its data field is used directly as
            // the color value.
            holder.classifyName.setTextColor(ThemeUtils.getTypedValueByAttribute(mContext, R.attr.camera_message_center_tab_text_normal_color).data);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding is never reached without data.
        if (classifyList == null) {
            return 0;
        } else {
            return classifyList.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        //分类标题
        private TextView classifyName;

        public ViewHolder(View itemView) {
            super(itemView);
            classifyName = itemView.findViewById(R.id.classify_name);
        }
    }

    /**
     * The callback receives an adapter position, which the caller maps back into its own list.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
