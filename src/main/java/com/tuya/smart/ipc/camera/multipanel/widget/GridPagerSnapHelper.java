package com.tuya.smart.ipc.camera.multipanel.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps the multi-camera grid to whole pages of row x column cells: a fling goes one page on or
 * back, a drag settles on the nearest page. The page it settles on becomes the layout manager's
 * last page, from which the next fling counts.
 */
public class GridPagerSnapHelper extends SnapHelper {
    private int mPageSize = 1;

    public void setTable(int row, int column) {
        mPageSize = row * column;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        MultiGridLayoutManager manager = (MultiGridLayoutManager) layoutManager;
        int position = manager.getPosition(targetView);
        manager.setLastPageIndex(position / mPageSize);
        return manager.findSnapOffset(position);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return ((MultiGridLayoutManager) layoutManager).findSnapView();
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        MultiGridLayoutManager manager = (MultiGridLayoutManager) layoutManager;
        if (velocityX > 0) {
            return manager.findNextPageByFirstPos();
        } else if (velocityX < 0) {
            return manager.findPrePageByFirstPos();
        }
        return RecyclerView.NO_POSITION;
    }
}
