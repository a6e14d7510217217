/*
 * Adapter for a flow container that keeps a growing pool of view holders reused by index. The
 * container registers itself through setDataChangedListener; obtainViewHolder then returns the
 * holder at that index or creates one, hands its view to the container via addView and pools it.
 * notifyDataSetChanged asks the container to refill, and binding tags each item view with its
 * data.
 */
package com.tuya.smart.uispecs.component.flowLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowAdapter<VH extends FlowAdapter.ViewHolder2, T> {

    /**
     * Filled by subclasses; getItemCount and onBindViewHolder read it directly, so it must be set
     * before either is called.
     */
    protected List<T> items;

    private List<VH> holders = new ArrayList<>();

    private View.OnClickListener clickListener;

    public abstract VH createViewHolder(ViewGroup parent);


    public void onBindViewHolder(VH holder, int position) {
        holder.bind(items.get(position));
    }

    public ViewHolder2 obtainViewHolder(ViewGroup parent, int index) {
        // The data-changed listener must be set before a new holder is needed, because the new
        // holder's view is added straight to the container.
        if (holders.isEmpty() || index >= holders.size()) {
            VH holder = createViewHolder(parent);
            changedListener.addView(holder.itemView);
            holders.add(holder);
            holder.itemView.setOnClickListener(clickListener);
            return holder;
        }
        return holders.get(index);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getHolderCount() {
        // Holders are never removed, so this can exceed getItemCount after the items shrink.
        return holders.size();
    }

    /**
     * Has the container refill itself from the current items.
     */
    public void notifyDataSetChanged() {
        if (changedListener != null) {
            changedListener.onChange();
        }
    }

    private OnAdapterDataChanged changedListener;

    /**
     * 关联容器
     */
    public void setDataChangedListener(OnAdapterDataChanged onAdapterDataChanged) {
        this.changedListener = onAdapterDataChanged;
    }

    public static abstract class ViewHolder2<T> {
        public final View itemView;

        public ViewHolder2(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public void bind(T data) {
            // The tag is set before onBind so a click handler can read the item back from the
            // view.
            itemView.setTag(data);
            onBind(data);
        }

        protected abstract void onBind(T data);
    }

    public interface OnAdapterDataChanged {
        void addView(View view);

        void onChange();
    }


    /**
     * 监听器接受client回调
     *
     */
    public interface OnSceneItemClickListener {


    }
}
