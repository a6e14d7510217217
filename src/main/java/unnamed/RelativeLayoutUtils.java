/*
 * Static helpers that set a view VISIBLE or GONE and do nothing for a null view; showView,
 * hideView and hide only forward to setVisible or setGone.
 */
package unnamed;

import android.view.View;

/**
 * Shows and hides views.
 */
public class RelativeLayoutUtils {

    public static void setVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        setVisible(view);
    }

    public static void hideView(View view) {
        setGone(view);
    }

    public static void hide(View view) {
        setGone(view);
    }
}
