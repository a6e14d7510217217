/*
 * Lists the servers of one region, one text row each, and marks the row at selectedPosition with a
 * trailing check mark. A tap hands the tapped server to the OnItemClickListener; the adapter does
 * not move the mark itself, so the caller checks selectIfChanged and then calls
 * setSelectedPosition.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.R;

import java.util.List;

/**
 * The data regions of a country; the selected one is marked.
 */
public class DataAreaSelectAdapter extends RecyclerView.Adapter<DataAreaSelectAdapter.Holder> {
    private final Context context;
    /**
     * Kept by reference, not copied; a change to the caller's list shows only after a notify call.
     */
    private final List<Region.Server> servers;
    /**
     * -1 means no row is marked; it never equals a real position, so selectIfChanged returns false
     * for every row until a selection is set.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public DataAreaSelectAdapter(Context context, List<Region.Server> servers) {
        this.context = context;
        this.servers = servers;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, so the old row loses its mark and the new one gets it in the same
        // pass.
        notifyDataSetChanged();
    }

    /**
     * Returns true when the position is the selected one already; otherwise nothing changes and
     * false tells the caller to ask for the change.
     */
    public boolean selectIfChanged(int position) {
        return position == selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.login_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Region.Server server = servers.get(position);
        // For a server named "Alpha" at the selected position the row reads "Alpha" followed by
        // two spaces and the check mark; other rows show the bare name.
        holder.tvName.setText(position == selectedPosition ? server.getName() + "  \u2713" : server.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not bind time, so it stays right after
                    // rows move; RecyclerView gives -1 for a row already removed.
                    onItemClickListener.onItemClick(server, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            // The root of login_item_row must be a TextView, or this cast throws.
            tvName = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Region.Server server, int position);
    }
}
