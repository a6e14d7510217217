/*
 * Reads the panel identity extras from an activity's launching intent: device id, ui id and
 * version, group id, and the split-panel flag, under the key constants declared here. Each getter
 * reads the intent again. getDeviceId differs from getDevId only in turning a missing id into an
 * empty string.
 */
package unnamed;

import android.app.Activity;

/**
 * Reads the panel's identity from the extras the panel caller puts on a panel screen.
 */
public class DeviceIdHelper {
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_UI_ID = "uiId";
    public static final String EXTRA_UI_VERSION = "uiVersion";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_SPLIT = "isSplit";

    public static String getDevId(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_DEV_ID);
    }

    public static String getDeviceId(Activity activity) {
        String devId = getDevId(activity);
        return devId == null ? "" : devId;
    }

    public static String getUiId(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UI_ID);
    }

    public static String getUiVersion(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UI_VERSION);
    }

    /**
     * -1 for a device panel.
     */
    public static long getGroupId(Activity activity) {
        // The default is used whenever the intent carries no group id.
        return activity.getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
    }

    public static boolean isSplitPanel(Activity activity) {
        // A missing flag means a whole, non-split panel.
        return activity.getIntent().getBooleanExtra(EXTRA_SPLIT, false);
    }
}
