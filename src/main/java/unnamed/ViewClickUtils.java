package unnamed;

import android.view.View;

/**
 * View helpers: click listeners that drop a repeated tap (ClickDebouncer), and showing or hiding
 * a view; a bound view is shown, an unbound one hidden.
 */
public class ViewClickUtils {

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebouncer.isRapidRepeat()) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void click(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void bind(View view) {
        showView(view);
    }

    public static void unbind(View view) {
        hideView(view);
    }
}
