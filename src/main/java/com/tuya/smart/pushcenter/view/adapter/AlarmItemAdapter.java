/*
 * Binds alarm detail rows in a recycler list, each a label from titles and a value from contents
 * at the same index. The row count comes from titles alone, so contents must be at least as long.
 * Both arrays are kept by reference, so later changes to their slots show on the next bind.
 */
package com.tuya.smart.pushcenter.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.pushcenter.R;

/**
 * The rows of an alarm: a label and its value each; the arrays are read at each bind, so a change
 * of their slots shows after notifyDataSetChanged.
 */
public class AlarmItemAdapter extends RecyclerView.Adapter<AlarmItemAdapter.ViewHolder> {
    private final String[] titles;
    private final String[] contents;

    public AlarmItemAdapter(String[] titles, String[] contents) {
        this.titles = titles;
        this.contents = contents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached; the recycler attaches
        // it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.push_item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(titles[position]);
        holder.content.setText(contents[position]);
    }

    @Override
    public int getItemCount() {
        // For example, three titles give three rows, and contents then needs at least three
        // entries.
        return titles.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_alarm_item_title);
            content = itemView.findViewById(R.id.tv_alarm_item_content);
        }
    }
}
