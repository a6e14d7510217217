package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common set-up of the app's lists.
 */
public class RecyclerViewHelper {
    /**
     * A list whose rows change without animation and that scrolls with its page.
     */
    public static void setup(RecyclerView recyclerView) {
        disableItemAnimator(recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * A list that sits inside a scrolling page: it takes its full height and lets the page scroll.
     */
    public static void configure(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
    }

    public static void disableItemAnimator(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }

    /**
     * Drops the list's adapter, layout manager, decorations and scroll listeners before it is set
     * up again.
     */
    public static void resetRecycler(RecyclerView recyclerView) {
        recyclerView.clearOnScrollListeners();
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
    }
}
