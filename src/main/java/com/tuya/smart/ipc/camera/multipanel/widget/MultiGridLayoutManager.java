/*
 * Turns a horizontal grid into fixed-size pages and computes where each page starts, for use in
 * snapping. Page size is spanCount squared when built with the four-argument constructor,
 * otherwise 4. The page width is always this manager's full width. The owning view pushes in two
 * values: the accumulated horizontal scroll offset and the last settled page index. The find*
 * methods read those values to report a pixel offset to a page, the view to snap to, or the first
 * adapter position of the next or previous page. A flag can switch horizontal scrolling off.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public class MultiGridLayoutManager extends GridLayoutManager {

    private boolean mCanScroll = true;
    private float mScrollX;

    private int spanRaw = 2;
    private int spanColumn = 2;

    /**
     * Items per page, 4 until setSpanRaw changes it; every page and position calculation below
     * divides or multiplies by it.
     */
    private int mOnePageSize = spanRaw * spanColumn;
    private int mLastPageIndex = 0;

    /**
     * Unlike the four-argument constructor, this one keeps the default page size of 4 whatever
     * spanCount is.
     */
    public MultiGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MultiGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setSpanRaw(spanCount);
    }

    public MultiGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setScrollX(float scrollX) {
        mScrollX = scrollX;
    }

    /**
     * Set the index when the last page was let go
     */
    public void setLastPageIndex(int pageIndex) {
        mLastPageIndex = pageIndex;
    }

    /**
     * The page is taken as square, so a span of 3 gives 9 items per page; spanColumn is not used
     * here.
     */
    private void setSpanRaw(int spanRaw) {
        this.spanRaw = spanRaw;
        mOnePageSize = spanRaw * spanRaw;
    }

    @Override
    public boolean canScrollHorizontally() {
        // When scrolling is switched off, this returns false before the base class is asked.
        if (!mCanScroll) {
            return false;
        }
        return super.canScrollHorizontally();
    }

    public void setcanHorizontallyScroll(boolean scroll) {
        mCanScroll = scroll;
    }

    public boolean ismCanScroll() {
        return mCanScroll;
    }

    /**
     * Calculate the X distance moved to the next page
     */
    public int[] findSnapOffset(int targetPosition) {
        // Returns {dx, dy}. Example: target 9 with 4 per page is on page 2; at width 1000 its left
        // edge is 2000, so a scroll offset of 1500 gives dx 500. dy is always 0.
        int[] positions = new int[2];
        int[] lefTopInPage = getPageLeftTopByPosition(targetPosition);
        positions[0] = (int) (lefTopInPage[0] - mScrollX);
        positions[1] = lefTopInPage[1];
        return positions;
    }

    /**
     * Calculate the top and left coordinates of each page in the page according to the position
     *
     * @return returns the top corner coordinates of the form (arrayleft, arraytop)
     */
    private int[] getPageLeftTopByPosition(int position) {
        int[] leftTop = new int[2];
        int pageIndex = getPageIndexByPosition(position);
        leftTop[0] = pageIndex * getUseableWidth();
        leftTop[1] = 0;
        return leftTop;
    }

    private int getPageIndexByPosition(int position) {
        return position / mOnePageSize;
    }

    /**
     * Returns the first view of the current page, or the focused child if any.
     */
    public View findSnapView() {
        // A focused child wins over the page calculation.
        if (getFocusedChild() != null) {
            return getFocusedChild();
        }

        if (getChildCount() <= 0) {
            return null;
        }
        // Finds the adapter position that opens the nearest page. If no child has that position,
        // the first attached child is used.
        int firstPosition = getPageIndexByOffset() * mOnePageSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position == firstPosition) {
                return child;
            }
        }
        return getChildAt(0);
    }


    public int getUseableWidth() {
        return getWidth();
    }

    /**
     * Calculate which page
     */
    private int getPageIndexByOffset() {
        int pageIndex = 0;
        if (canScrollHorizontally()) {
            int pageWidth = getUseableWidth();
            float offset = mScrollX;
            // A zero or negative offset means page 0. A zero width also leaves page 0, which
            // avoids dividing by zero.
            if (offset <= 0) {
                return pageIndex;
            }
            if (pageWidth > 0) {
                pageIndex = (int) (offset / pageWidth);
                // Rounds to the nearer page. Example: offset 1600 at width 1000 is page 1 with 600
                // left over, which is more than 500, so the result is page 2.
                if (offset % pageWidth > pageWidth / 2f) {
                    pageIndex++;
                }
            }
        }
        return pageIndex;
    }


    public int findNextPageByFirstPos() {
        int lastPage = mLastPageIndex;
        int totalCount = getTotalPageCount();
        // Clamps to the last page. Example: 10 items at 4 per page make 3 pages, so last index 2
        // stays at 2 and the result is position 8.
        if (lastPage + 1 >= totalCount) {
            lastPage = totalCount - 1;
        } else {
            lastPage = lastPage + 1;
        }
        return lastPage * mOnePageSize;
    }

    private int getTotalPageCount() {
        if (getItemCount() <= 0) {
            return 0;
        }
        // Ceiling division: 10 items at 4 per page give 2 full pages plus a partial one, 3 in
        // total.
        int totalPage = getItemCount() / mOnePageSize;
        if (getItemCount() % mOnePageSize != 0) {
            totalPage = totalPage + 1;
        }
        return totalPage;
    }

    public int findPrePageByFirstPos() {
        int lastPage = mLastPageIndex - 1;
        // Page 0 and below clamp to 0. Example: last index 3 gives page 2, which is position 8.
        if (lastPage <= 0) {
            lastPage = 0;
        }
        return lastPage * mOnePageSize;
    }
}
