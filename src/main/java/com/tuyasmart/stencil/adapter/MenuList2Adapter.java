/*
 * Keeps its own list of MenuBean rows and calls each row's MenuHolder.bind when it is shown;
 * subclasses supply onCreateViewHolder and the concrete holders. setData replaces the whole list
 * and asks for every row to be redrawn.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of settings menus: a list of MenuBean rows, each bound by its MenuHolder.
 */
public abstract class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.MenuHolder> {
    protected final Context mContext;
    protected final List<MenuBean> mData = new ArrayList<>();

    public MenuList2Adapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list empties the adapter. The caller's items are copied into mData, so later changes
     * to the caller's list are not seen until setData is called again.
     */
    public void setData(List<MenuBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract static class MenuHolder extends RecyclerView.ViewHolder {
        public MenuHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called on every bind, including rebinds of recycled holders, so it must set every view
         * the row shows.
         */
        public abstract void bind(MenuBean bean);

        /**
         * For rows with a switch; rows without one ignore it.
         */
        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        }
    }
}
