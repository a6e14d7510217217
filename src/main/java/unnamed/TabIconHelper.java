package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Tab bar icons.
 */
public class TabIconHelper {

    /**
     * The selected drawable while the tab is selected, the normal one otherwise.
     */
    public static Drawable createSelectorDrawable(Context context, int normalRes, int selectedRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(selectedRes));
        drawable.addState(new int[]{}, context.getResources().getDrawable(normalRes));
        return drawable;
    }
}
