/*
 * Callback told when an activity's theme mode changes, with a boolean mode.
 */
package com.tuya.smart.theme.api

import android.app.Activity

interface ActivityThemeCallback {
    fun onActivityThemeChanged(activity: Activity,mode:Boolean);
}
