package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets up a list that sits inside a scrolling page: it takes its full height and lets the page
 * scroll.
 */
public class RecyclerViewHelper {

    public static void configure(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
    }
}
