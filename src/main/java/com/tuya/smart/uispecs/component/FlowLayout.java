/*
 * Lays out adapter-supplied item views in left-to-right rows that wrap onto new lines, using
 * Flexbox. setAdapter registers this layout as the adapter's change listener, so each later
 * onChange reruns the same pass. In that pass, every holder up to the item count has its view
 * bound for clicks and its data bound, and any holders past that count are unbound.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

import unnamed.ViewClickUtils;

public class FlowLayout extends FlexboxLayout implements FlowAdapter.OnAdapterDataChanged {

    private FlowAdapter mAdapter;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the row-and-wrap setup applies however the view is created.
     */
    private void init() {
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * The adapter must be non-null because it is dereferenced straight away. Views from a previous
     * adapter are cleared before the swap.
     */
    public void setAdapter(FlowAdapter adapter) {
        if (mAdapter != null) {
            removeAllViews();
        }
        mAdapter = adapter;
        mAdapter.setDataChangedListener(this);
        dataChanged();
    }

    public FlowAdapter getAdapter() {
        return mAdapter;
    }

    private void dataChanged() {
        if (mAdapter != null) {
            int itemCount = mAdapter.getItemCount();
            // With 3 items and 5 holders, for example, indices 0–2 are bound here and 3–4 are
            // unbound below.
            for (int i = 0; i < itemCount; i++) {
                ViewClickUtils.bind(mAdapter.obtainViewHolder(this, i).itemView);
                mAdapter.onBindViewHolder(mAdapter.obtainViewHolder(this, i), i);
            }
            // holders left over beyond the current item count get unbound
            if (mAdapter.getHolderCount() > mAdapter.getItemCount()) {
                for (int i = mAdapter.getItemCount(); i < mAdapter.getHolderCount(); i++) {
                    ViewClickUtils.unbind(mAdapter.obtainViewHolder(this, i).itemView);
                }
            }
        }
    }

    @Override
    public void onChange() {
        dataChanged();
    }
}
