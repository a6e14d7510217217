/*
 * Shows a list of strings in a RecyclerView, one inflated row per string, and reports the text of
 * a tapped row to an optional listener. onCreateViewHolder always builds an ItemViewHolder, which
 * onBindViewHolder relies on when it casts; binding sets the text, the click handler and the
 * divider visibility.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter {

    private List<String> items;

    private Context context;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public PopupAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only factory this adapter uses.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.panel_popup_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the text shown at click time and checks the listener only then, so a
                    // listener set after binding still receives clicks.
                    listener.onItemClick(holder.textView.getText().toString());
                }
            }
        });
        // The divider is hidden under the last item
        if(position == items.size()-1) {
            holder.line.setVisibility(View.GONE);
        } else {
            // Resetting to VISIBLE is needed because a recycled holder may last have shown the
            // final row with its divider gone.
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View line;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_popup_item);
            line = itemView.findViewById(R.id.line);
        }
    }
}
