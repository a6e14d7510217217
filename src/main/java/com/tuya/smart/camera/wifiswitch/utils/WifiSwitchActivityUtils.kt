package com.tuya.smart.camera.wifiswitch.utils

import android.app.Activity

/**
 * The Wi-Fi switch screens that are open, so the whole flow can be closed at once.
 */
object WifiSwitchActivityUtils {

    private val activities = ArrayList<Activity>()

    fun attachActivity(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    fun detachActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishActivity() {
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        activities.clear()
    }
}
