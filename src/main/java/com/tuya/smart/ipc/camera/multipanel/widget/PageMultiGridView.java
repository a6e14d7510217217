/*
 * A RecyclerView that pages a grid sideways. Each call to setLayoutManager(row, column) builds a
 * fresh MultiGridLayoutManager and GridPagerSnapHelper. The view keeps a 1-based currentPage and a
 * running horizontal scrollX. It pushes both into the layout manager, as a zero-based page index
 * and a scroll offset, so snapping sees them. Scroll callbacks recompute the page and tell an
 * optional listener. onConfigurationChanged() sets isConfigChanged; the next onLayout clears it
 * after recomputing scrollX from the new width. A spanRow of 2 means four items per page; any
 * other value means one position per page.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.camera.multipanel.adapter.CameraMultiPageAdapter;

public class PageMultiGridView extends RecyclerView {


    private static final String TAG = "PageMultiGridView";
    private Context mContext;
    private CameraMultiPageAdapter mPageAdapter;
    private float scrollX = 0;
    protected int spanRow = 2;
    private int spanColumn = 2;

    //record for the page count
    private int currentPage = 1;
    /**
     * Width from the latest onLayout; page offsets are multiples of it.
     */
    private int mWidth;

    private MultiGridLayoutManager layoutManager;

    /**
     * True from onConfigurationChanged() until the next onLayout. While set, currentPage is kept
     * instead of being reset or recomputed from a position.
     */
    private boolean isConfigChanged;

    public PageMultiGridView(Context context) {
        this(context, null);
    }

    public PageMultiGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMultiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public int getSpanRow() {
        return spanRow;
    }

    public int getSpanColumn() {
        return spanColumn;
    }

    private void initView() {
        // The grid shape is the same in both arguments: spanRow is passed twice, and both default
        // to 2.
        setItemViewCacheSize(0);
        setLayoutManager(spanRow, spanRow);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCanScroll(boolean canScroll) {
        if (layoutManager != null) {
            layoutManager.setcanHorizontallyScroll(canScroll);
        }
    }

    GridPagerSnapHelper snapHelper;

    public void setLayoutManager(int row, int column) {
        // The old helper is handed a null view before a new one is attached, so only one helper is
        // bound to this view.
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        spanRow = row;
        spanColumn = column;
        // spanRow becomes the span count and feeds the manager's page size through its
        // constructor.
        layoutManager = new MultiGridLayoutManager(mContext, spanRow, LinearLayoutManager.HORIZONTAL, false);
        //if not on change
        if (!isConfigChanged) {
            // On a normal rebuild, the view resets to page 1. During a config change this is
            // skipped, so currentPage survives for the restore.
            updatePage(0);
        }
        setLayoutManager(layoutManager);
        snapHelper = new GridPagerSnapHelper();
        snapHelper.setTable(row, column);
        snapHelper.attachToRecyclerView(this);
    }



    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    // rebuilds the layout after a configuration change and restores the current page
    public void onConfigurationChanged() {
        isConfigChanged = true;
        // Rebuilds with the same shape, then scrolls back. With spanRow 2 the argument is replaced
        // inside scrollToPosition by the page's first item; otherwise currentPage - 1 is used as
        // the position. Example: page 3 in the 2x2 layout goes to position 8.
        setLayoutManager(spanRow, spanColumn);
        if (spanRow == 2) {
            scrollToPosition(currentPage);
        } else {
            scrollToPosition(currentPage - 1);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        mWidth = width;
        if (isConfigChanged) {
            L.d(TAG, "width " + width + " height: " + getMeasuredHeight());
            isConfigChanged = false;
            // Rebases scrollX on the new width. Example: width 1080 on page 3 gives 2160.
            scrollX = mWidth * (currentPage - 1);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    //Callback for page changes during rolling operations
    public interface OnPageChangedListener {

        void onPageScrolling();//Start flipping pages

        void onPageChanged(int pageIndex);//End of flipping pages
    }

    private OnPageChangedListener onPageChangedListener;

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must be a CameraMultiPageAdapter, or the cast throws ClassCastException.
        super.setAdapter(adapter);
        mPageAdapter = (CameraMultiPageAdapter) adapter;
        updatePage(0);

    }

    public void updatePage(int pos) {
        // Before an adapter is set, the page is left unchanged. This covers the call made from the
        // constructor.
        if (mPageAdapter == null) {
            return;
        }
        if (spanRow == 2) {
            // for horizontal switching of four-panel
            currentPage = pos / 4 + 1;
        } else {
            currentPage = pos + 1;
        }

        if (layoutManager != null) {
            // The layout manager is given a zero-based index.
            layoutManager.setLastPageIndex(currentPage - 1);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void scrollToPosition(int position) {
        if (spanRow == 2) {
            // During a config change, the saved page is reasserted instead of being derived from
            // the position.
            if (isConfigChanged) {
                if (layoutManager != null) {
                    layoutManager.setLastPageIndex(currentPage - 1);
                }
            } else {
                updatePage(position);
                // Moves the offset to the start of the page. Example: page 3 at width 1000 gives
                // 2000.
                scrollX = mWidth * (currentPage - 1);//scroll width
                layoutManager.setScrollX(scrollX);//set distance
            }
            // Replaces the requested position with the first item of its page. Example: 9 becomes
            // (3 - 1) * 2 * 2 = 8.
            position = (currentPage - 1) * spanRow * spanColumn;
        } else {
            if (isConfigChanged) {
                if (layoutManager != null) {
                    layoutManager.setLastPageIndex(currentPage - 1);
                }
            } else {
                updatePage(position);
                // In the one-per-page layout, the position itself is the page index.
                scrollX = mWidth * (position);//scroll lenght
                layoutManager.setScrollX(scrollX);//set offset
            }
        }

        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_IDLE://idle
                // Listeners receive the 1-based page once scrolling stops. The settling state is
                // not reported.
                currentPage = calculateCurrentPage();
                if (null != onPageChangedListener) {
                    onPageChangedListener.onPageChanged(currentPage);
                }
                break;
            case SCROLL_STATE_DRAGGING:// drag the state
                if (null != onPageChangedListener) {
                    onPageChangedListener.onPageScrolling();
                }
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        currentPage = calculateCurrentPage();
        // scrollX is a running sum of scroll deltas, not a measured offset. It is forwarded at
        // once so the snap calculations see the latest value.
        scrollX += dx;
        L.d(TAG, "onScrolled  dx " + dx + " scrollX " + scrollX);
        layoutManager.setScrollX(scrollX);
        super.onScrolled(dx, dy);
    }

    private int calculateCurrentPage() {
        LayoutManager manager = getLayoutManager();
        int currentPage = 0;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            int firstVisibleIndex = gridLayoutManager.findFirstVisibleItemPosition();
            // spanCount times spanColumn is the page size; the 2x2 default gives 4. Example: first
            // visible item 5 gives 5 / 4 = 1, so page 2.
            int pageSize = gridLayoutManager.getSpanCount() * spanColumn;
            currentPage = firstVisibleIndex / pageSize;
        } else if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            // With a plain linear manager, each position is a page.
            currentPage = linearLayoutManager.findFirstVisibleItemPosition();
        }
        // When nothing is visible, the first visible position is -1; integer division then gives
        // 0, so the result is page 1.
        return currentPage + 1;
    }

}
