package unnamed;

import android.view.View;

/**
 * Click handling of views.
 */
public class ViewClickUtils {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
