/*
 * Works with any horizontally scrolling RecyclerView, through its scroll offset and width; nothing
 * happens until attachToRecyclerView, which resets the page to 0.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontally paged list stop on whole pages and reports the page shown.
 */
public class PagingScrollHelper {
    private RecyclerView recyclerView;
    private onPageChangeListener listener;
    private int page;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    public void attachToRecyclerView(RecyclerView view) {
        this.recyclerView = view;
        page = 0;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getWidth() == 0) {
                    return;
                }
                // Snaps to the nearest page once scrolling stops: with width 300, offset 420
                // rounds to page 1 and scrolls back 120, while offset 460 rounds to page 2 and
                // scrolls forward 140. The snap ends idle on an exact page, so it does not repeat.
                int offset = rv.computeHorizontalScrollOffset();
                int target = Math.round((float) offset / rv.getWidth());
                if (offset != target * rv.getWidth()) {
                    rv.smoothScrollBy(target * rv.getWidth() - offset, 0);
                }
                // The listener hears the new page as soon as the snap starts, before it settles.
                if (target != page) {
                    page = target;
                    if (listener != null) {
                        listener.onPageChange(page);
                    }
                }
            }
        });
    }

    public int getPageCount() {
        if (recyclerView == null || recyclerView.getWidth() == 0) {
            return 0;
        }
        return (recyclerView.computeHorizontalScrollRange() + recyclerView.getWidth() - 1) / recyclerView.getWidth();
    }
}
