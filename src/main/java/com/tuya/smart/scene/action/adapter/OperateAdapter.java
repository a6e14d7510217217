/*
 * Shows the values of a data point as a single-choice list and reports taps. The chosen state
 * lives in the OperateBean items themselves, so getChooseBean and hasChoose read it back from the
 * list, and a tap rewrites every item's flag before the listener hears of it. setData swaps in a
 * new list and redraws all rows.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.List;

/**
 * Single-choice list of the values of a data point; a tap chooses the row and unchooses the rest.
 */
public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference; choice flags are written into these same beans.
     */
    private List<OperateBean> data;
    private OnItemClickListener listener;

    public OperateAdapter(Context context, List<OperateBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<OperateBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the first chosen item, or null when none is chosen or the list is empty.
     */
    public OperateBean getChooseBean() {
        for (OperateBean bean : data) {
            if (bean.isChoose()) {
                return bean;
            }
        }
        return null;
    }

    public boolean hasChoose() {
        return getChooseBean() != null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.scene_operate_push_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OperateBean bean = data.get(position);
        holder.titleView.setText(bean.getTitle());
        // Rows are recycled, so the checkbox is reset from the bean on each bind.
        holder.checkBox.setChecked(bean.isChoose());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity, so only the tapped bean stays chosen; tapping the second
                // of three rows leaves the flags false, true, false.
                for (OperateBean item : data) {
                    item.setChoose(item == bean);
                }
                // Redraws every row, since the previously chosen row may be anywhere in the list.
                notifyDataSetChanged();
                // The listener runs after the flags change, so getChooseBean already returns the
                // tapped bean.
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean operateBean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final CheckBoxWithAnim checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.checkbox);
            // Row taps, not the checkbox, drive the choice; the box only mirrors the bean.
            checkBox.setClickable(false);
        }
    }
}
