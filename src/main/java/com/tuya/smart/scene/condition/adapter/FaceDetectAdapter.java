/*
 * Shows face groups followed by persons in one checkable RecyclerView list. setData fills the
 * rows, setSelectedIndexes checks rows by id, and toggleItem flips one row's check and redraws. A
 * row tap only calls the listener and changes no check by itself; checks change through
 * toggleItem. getSelected hands back a copy of the checked items.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.FacePersonGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Face groups, then persons, each with a check; a tap goes to the listener.
 */
public class FaceDetectAdapter extends RecyclerView.Adapter<FaceDetectAdapter.Holder> {
    private final Context context;
    private final List<FacePersonGroupBean> items = new ArrayList<>();
    private final List<FacePersonGroupBean> selected = new ArrayList<>();
    private OnFaceDetectItemClickListener listener;

    public FaceDetectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Groups come first, so a person's position is its index in members plus groups.size(). For
     * example, with 2 groups and 3 persons, person 0 sits at position 2.
     */
    public void setData(List<FacePersonGroupBean> groups, List<FacePersonGroupBean> members) {
        items.clear();
        items.addAll(groups);
        items.addAll(members);
    }

    /**
     * This matches against the current items, so it belongs after setData; ids that match no item
     * are ignored.
     */
    public void setSelectedIndexes(List<Integer> ids) {
        selected.clear();
        for (FacePersonGroupBean item : items) {
            if (ids.contains(item.getId())) {
                selected.add(item);
            }
        }
    }

    public void toggleItem(FacePersonGroupBean item) {
        // remove returns false when the item was not selected, so one call unchecks a checked item
        // or checks an unchecked one; matching uses the item's equals.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        notifyDataSetChanged();
    }

    public List<FacePersonGroupBean> getSelected() {
        // This returns a new list, so callers cannot change the selection held by the adapter.
        return new ArrayList<>(selected);
    }

    public void setOnItemClickListener(OnFaceDetectItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it gets default layout params.
        return new Holder((CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_multiple_choice, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is final so the click listener captures the bound item rather than a position
        // that may shift.
        final FacePersonGroupBean item = items.get(position);
        CheckedTextView view = (CheckedTextView) holder.itemView;
        view.setText(item.getName());
        view.setChecked(selected.contains(item));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnFaceDetectItemClickListener {
        void onItemClick(FacePersonGroupBean faceGroup);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(CheckedTextView itemView) {
            super(itemView);
        }
    }
}
