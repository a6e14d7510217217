/*
 * Picks and binds the list rows that show a title next to a progress bar. It follows the same
 * delegate flow as the title rows: isForViewType claims UpdatingItem entries, onCreateViewHolder
 * inflates the row, and onBindViewHolder copies the item's title and progress into the holder's
 * views. It keeps no state between binds, so a new progress value appears only when the adapter
 * rebinds that position.
 */
package com.tuya.smart.cmera.uiview.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import com.tuya.smart.cmera.uiview.R;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.UpdatingItem;

import java.util.List;


public class UpdatingDelegate extends AdapterDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;

    public UpdatingDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(List<IDisplayableItem> items, int position) {
        return items.get(position) instanceof UpdatingItem;
    }

    @Override
    protected void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ((ViewHolder) holder).update((UpdatingItem) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(
                mInflater.inflate(R.layout.camera_newui_recycle_item_updating_btn, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are found once per holder and reused on every bind.
            mTvTitle = itemView.findViewById(R.id.menu_list_title);
            mProgressBar = itemView.findViewById(R.id.progressBar1);
        }

        public void update(UpdatingItem item) {
            mTvTitle.setText(item.getTitle());
            // The value goes to the ProgressBar as is, so it must fit the range the layout gives
            // the bar.
            mProgressBar.setProgress(item.getProgress());
        }
    }
}
