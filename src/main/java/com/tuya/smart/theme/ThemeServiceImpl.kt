/*
 * Keeps theme callbacks in memory: a list of global callbacks and a map of per-activity callbacks
 * keyed by activity name. Both are exposed through getters for whatever dispatches theme changes.
 */
package com.tuya.smart.theme

import com.tuya.smart.theme.api.AbsThemeService
import com.tuya.smart.theme.api.ActivityThemeCallback
import com.tuya.smart.theme.api.ThemeCallback

class ThemeServiceImpl:AbsThemeService() {

    private var themeCallback:ArrayList<ThemeCallback> = ArrayList();
    private var activityThemeCallback:HashMap<String,ActivityThemeCallback> = HashMap(8);

    override fun registerThemeCallback(callback: ThemeCallback) {
        // Callbacks are not deduplicated, so registering the same callback twice stores it twice.
        themeCallback.add(callback);
    }

    override fun getThemeCallbacks(): ArrayList<ThemeCallback> {
        // Returns the live list rather than a copy, so any change the caller makes alters the
        // registry.
        return themeCallback;
    }

    override fun registerActivityThemeCallback(activityName: String, activityThemeCallback: ActivityThemeCallback) {
        // A second registration under the same name replaces the earlier callback.
        this.activityThemeCallback[activityName] = activityThemeCallback;
    }

    override fun getActivityThemeCallbacks(): Map<String, ActivityThemeCallback> {
        return activityThemeCallback;
    }
}
