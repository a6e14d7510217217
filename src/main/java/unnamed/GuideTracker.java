/*
 * Sends the guide-shown statistics event through StatService when that service is available.
 */
package unnamed;

import com.tuya.smart.statapi.StatService;

/**
 * Statistics of the guide screen.
 */
public class GuideTracker {
    private static final String EVENT_GUIDE_SHOW = "login_guide_show";

    public static void onGuideCreated() {
        StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        // When no StatService is registered the event is dropped without error.
        if (statService != null) {
            statService.event(EVENT_GUIDE_SHOW);
        }
    }
}
