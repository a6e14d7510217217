/*
 * Keeps the time of the last click that got through in a view tag. A click within intervalMs of
 * that time is dropped and leaves the time unchanged: with an interval of 500, clicks at 1000 and
 * 1500 pass, and a click at 1300 does not.
 */
package unnamed;

import android.view.View;

/**
 * Lets a view's click through at most once per interval.
 */
public class ClickUtils {

    public static void throttle(View view, long intervalMs, View.OnClickListener listener) {
        Object last = view.getTag(com.tuya.smart.panel.R.id.panel_click_time);
        long now = System.currentTimeMillis();
        if (last instanceof Long && now - (Long) last < intervalMs) {
            return;
        }
        view.setTag(com.tuya.smart.panel.R.id.panel_click_time, now);
        listener.onClick(view);
    }
}
