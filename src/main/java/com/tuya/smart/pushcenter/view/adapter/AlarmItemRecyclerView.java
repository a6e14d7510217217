/*
 * Recycler list that, after each scroll, tells its callback whether more content lies below.
 */
package com.tuya.smart.pushcenter.view.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that tells its callback, on each scroll, whether its end is reached.
 */
public class AlarmItemRecyclerView extends RecyclerView {
    /**
     * While null, scrolls are not reported.
     */
    private OnBottomCallback callback;

    public AlarmItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonScrollCallback(OnBottomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (callback == null) {
            return;
        }
        // True while content remains below, which calls onOntBotton; at the end, onBottom runs on
        // every further scroll event.
        if (canScrollVertically(1)) {
            callback.onOntBotton();
        } else {
            callback.onBottom();
        }
    }
}
