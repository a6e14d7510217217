/*
 * Lists phone numbers as plain text rows. setData replaces the adapter's own copy of the list and
 * redraws every row, and each row is one TextView showing one number.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers a call notice rings.
 */
public class VoiceUserAdapter extends RecyclerView.Adapter<VoiceUserAdapter.Holder> {
    private final Context context;
    /**
     * Holds a private copy of the data, so later changes to the caller's list don't show until the
     * next setData.
     */
    private final List<String> users = new ArrayList<>();

    public VoiceUserAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        users.clear();
        // A null list throws here, after the old entries have already been cleared.
        users.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's simple_list_item_1 layout is a single TextView, so this cast holds; it is
        // inflated without a parent.
        return new Holder((TextView) View.inflate(context, android.R.layout.simple_list_item_1, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(users.get(position));
    }

    @Override
    public int getItemCount() {
        // Zero before the first setData, so the list starts empty.
        return users.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
