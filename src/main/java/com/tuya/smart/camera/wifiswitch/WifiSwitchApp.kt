package com.tuya.smart.camera.wifiswitch

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.camera.utils.IntentUtils
import com.tuya.smart.camera.wifiswitch.activity.DeviceMessageActivity
import unnamed.AppRouteModule

/**
 * Only the camera_wifi_switch path opens the device message screen; other paths do nothing.
 */
class WifiSwitchApp : AppRouteModule() {
    override fun route(context: Context, path: String, bundle: Bundle?, requestCode: Int) {
        if (TextUtils.equals(path, "camera_wifi_switch")) {
            IntentUtils.startActivity(context, bundle, requestCode, DeviceMessageActivity::class.java)
        }
    }
}
