package com.tuya.smart.apm.core.lifecycle

import android.app.Activity

/**
 * Hears the app's screens change state, and the app come to the front or leave it.
 */
interface ApmPageListener {
  fun onActivityCreated(activity: Activity)
  fun onForegroundChanged(foreground: Boolean)
  fun onActivityStarted(activity: Activity)
  fun onActivityResumed(activity: Activity)
  fun onActivityPaused(activity: Activity)
  fun onActivityStopped(activity: Activity)
  fun onActivitySaveInstanceState(activity: Activity)
  fun onActivityDestroyed(activity: Activity)
}
