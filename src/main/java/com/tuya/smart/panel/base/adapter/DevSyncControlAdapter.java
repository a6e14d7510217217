/*
 * Flattens a DeviceSyncControlBean into one list, groups first and devices after, and binds each
 * to a switch row with its title and checked flag. A tap passes the row view and its current
 * position to onItemCheckListener; the adapter never changes a row's checked flag, and the box is
 * reset from isChecked on each bind. DevSwitchMenuListAdapter builds its rows from this Holder
 * too.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups, then the devices, that can be controlled together with a device; each row can be
 * checked.
 */
public class DevSyncControlAdapter extends RecyclerView.Adapter<DevSyncControlAdapter.Holder> {

    public interface onItemCheckListener {
        void onItemChecked(View v, int position);
    }

    /**
     * Visible to subclasses; since groups come first, a position below the number of groups is a
     * group.
     */
    protected final List<MenuSwitchBean> mRows = new ArrayList<>();
    private onItemCheckListener mListener;

    public DevSyncControlAdapter(Context context, DeviceSyncControlBean bean) {
        // A null bean leaves the list empty; setData itself needs a bean whose two lists are
        // non-null, as addAll throws on null.
        if (bean != null) {
            setData(bean);
        }
    }

    public void setData(DeviceSyncControlBean bean) {
        mRows.clear();
        mRows.addAll(bean.getMcGroups());
        mRows.addAll(bean.getDeviceList());
        notifyDataSetChanged();
    }

    public void setOnItemCheckListener(onItemCheckListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent, true);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MenuSwitchBean row = mRows.get(position);
        holder.title.setText(row.getTitle());
        holder.check.setChecked(row.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time; RecyclerView gives -1 when the row was
                    // removed before the tap is handled.
                    mListener.onItemChecked(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /**
     * A switch row (panel_recycler_item_switch): a title and, when checkable, a check box.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final CheckBox check;

        Holder(ViewGroup parent, boolean checkable) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_recycler_item_switch, parent, false));
            title = itemView.findViewById(R.id.tv_switch_title);
            check = itemView.findViewById(R.id.cb_switch);
            // GONE also frees the box's space, so a row that is not checkable shows only its
            // title.
            check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A small gap below each row.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Values are raw pixels, not dp: every row, the last one included, gets 2 px below it.
            outRect.set(0, 0, 0, 2);
        }
    }
}
