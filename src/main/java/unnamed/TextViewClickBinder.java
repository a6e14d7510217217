package unnamed;

import android.view.View;

/**
 * Binds a click to a view, replacing the one it had.
 */
public class TextViewClickBinder {

    public static void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void bind(View view, View.OnClickListener listener) {
        bindClick(view, listener);
    }
}
