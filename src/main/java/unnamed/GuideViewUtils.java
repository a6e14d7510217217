package unnamed;

import android.content.res.Resources;
import android.view.View;

/**
 * Layout help for the guide screen.
 */
public class GuideViewUtils {
    /**
     * Keeps the guide's buttons above the navigation bar the screen is drawn under.
     */
    public static void adjustGuideButtons(View buttons) {
        Resources res = buttons.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            buttons.setPadding(buttons.getPaddingLeft(), buttons.getPaddingTop(), buttons.getPaddingRight(),
                    buttons.getPaddingBottom() + res.getDimensionPixelSize(id));
        }
    }
}
