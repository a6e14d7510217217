/*
 * Null-tolerant show and hide helpers for views, and helpers that replace a TextView's compound
 * drawables.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Shows and hides views, and sets or clears a text's side icons.
 */
public class ViewUtil {
    /**
     * A null view is ignored rather than throwing.
     */
    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            // GONE also removes the view from layout, not just from sight.
            view.setVisibility(View.GONE);
        }
    }

    public static void hide(View view) {
        hideView(view);
    }

    public static void clearDrawables(TextView view) {
        // Resource id 0 means no drawable, so this clears all four sides.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public static void setRightDrawable(TextView view, int drawableRes) {
        // Replaces all four sides, so any left, top or bottom icon is cleared as well.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }
}
