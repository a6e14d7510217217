/*
 * Sets the left and right offsets of each grid item so every column gap comes out equal to
 * spacing. With includeEdge the outer left and right edges get spacing too; no top or bottom
 * offset is set.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the columns of a grid, optionally also at its outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Guards the divisions below against a span count of zero or less; items then get no
        // offset.
        if (spanCount < 1) {
            return;
        }
        // The column is worked out from the adapter position alone, which holds when each item
        // takes exactly one span.
        int column = parent.getChildAdapterPosition(view) % spanCount;
        if (includeEdge) {
            // Example with 3 columns and spacing 12: column 0 gets 12 and 4, column 1 gets 8 and
            // 8, column 2 gets 4 and 12. Each inner gap is 4+8 or 8+4, which is 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // Same example without edges: column 0 gets 0 and 8, column 1 gets 4 and 4, column 2
            // gets 8 and 0. The gaps are still 12, and the outer sides stay at 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
    }
}
