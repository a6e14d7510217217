/*
 * Listener for theme mode changes; the per-activity hook defaults to doing nothing.
 */
package com.tuya.smart.theme.api

import android.app.Activity

interface ThemeCallback {
    fun onThemeModeChanged(mode:Boolean);
    fun onActivityThemeChanged(activity:Activity,mode:Boolean){}
}
