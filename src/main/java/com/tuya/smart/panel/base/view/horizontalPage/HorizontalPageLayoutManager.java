/*
 * Each layout pass places every item, not just the visible ones, filling one page row by row
 * before the next starts. Scrolling then shifts the attached views and tracks offsetX, which stays
 * between 0 and the start of the last page. totalWidth, set by the last layout, bounds both
 * scrolling and the reported scroll range.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns cells that follow each other horizontally.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    private int offsetX;
    private int totalWidth;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public int getPageSize() {
        // rows and columns must be positive: a zero page size makes getPageCount divide by zero.
        return rows * columns;
    }

    public int getPageCount() {
        // Rounds up, so 10 items on 2x4 pages give (10 + 7) / 8 = 2 pages.
        return (getItemCount() + getPageSize() - 1) / getPageSize();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (pageWidth <= 0 || getItemCount() == 0) {
            totalWidth = 0;
            return;
        }
        int cellWidth = pageWidth / columns;
        totalWidth = getPageCount() * pageWidth;
        // Pulls the offset back onto the last page when items were removed or the width changed.
        offsetX = Math.min(offsetX, Math.max(0, totalWidth - pageWidth));
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            // Using up pageWidth - cellWidth leaves a child at most one cell wide.
            measureChildWithMargins(child, pageWidth - cellWidth, 0);
            int page = i / getPageSize();
            int row = (i % getPageSize()) / columns;
            // With 4 columns and a page size of 8, item 9 lands on page 1, row 0, column 1. Row
            // tops use the child's own height, so rows line up only when all cells share one
            // height.
            int column = i % columns;
            int left = getPaddingLeft() + page * pageWidth + column * cellWidth - offsetX;
            int top = getPaddingTop() + row * getDecoratedMeasuredHeight(child);
            layoutDecorated(child, left, top, left + cellWidth, top + getDecoratedMeasuredHeight(child));
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Clamps to the scrollable range and returns the distance actually moved, which tells
        // RecyclerView an edge was hit: a pageWidth of 300 over 2 pages allows 0..300, so offsetX
        // 250 with dx 100 moves only 50.
        int target = Math.max(0, Math.min(offsetX + dx, Math.max(0, totalWidth - pageWidth)));
        int scrolled = target - offsetX;
        offsetX = target;
        offsetChildrenHorizontal(-scrolled);
        return scrolled;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }
}
