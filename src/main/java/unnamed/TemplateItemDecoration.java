/*
 * Puts an equal gap on all four sides of every item, 8 dp converted to pixels once. At density 2
 * each side gets 16 px, so two neighbours sit 32 px apart.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An 8 dp gap around each template card.
 */
public class TemplateItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public TemplateItemDecoration(Context context) {
        gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
