/*
 * Measures how long each registered activity stays visible and reports it to the StatService.
 * register stores a zero start time, and onStartTrack stamps the current time, but only for
 * registered pages. onStopTrack then sends the elapsed milliseconds. A zero or missing start sends
 * nothing, so a page must be registered and started before its stop reports.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.statapi.StatService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics: how long a registered page stayed visible, sent to the stat service as
 * "page_<class name>" when it stops.
 */
public class AnalyticsHelper {
    /**
     * Keyed by the activity instance; a page stays in the map until unregister removes it.
     */
    private static final Map<Activity, Long> PAGES = new HashMap<>();

    public static void register(Activity activity) {
        PAGES.put(activity, 0L);
    }

    public static void unregister(Activity activity) {
        PAGES.remove(activity);
    }

    public static void onStartTrack(Activity activity) {
        if (PAGES.containsKey(activity)) {
            PAGES.put(activity, System.currentTimeMillis());
        }
    }

    public static void onStopTrack(Activity activity) {
        Long start = PAGES.get(activity);
        StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        if (start != null && start > 0 && statService != null) {
            // Example: a start stamped at 1000 ms and a stop at 4500 ms send duration "3500".
            statService.event("page_" + activity.getClass().getSimpleName(),
                    Collections.singletonMap("duration", String.valueOf(System.currentTimeMillis() - start)));
        }
    }

    /**
     * The experience time of the app is up.
     */
    public static void reportExpire() {
        StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        if (statService != null) {
            statService.event("app_expire");
        }
    }
}
