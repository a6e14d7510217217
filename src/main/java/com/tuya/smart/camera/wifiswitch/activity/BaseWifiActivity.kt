package com.tuya.smart.camera.wifiswitch.activity

import android.os.Bundle
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchActivityUtils

/**
 * Each screen is attached in onCreate and detached in onDestroy; subclasses overriding either must
 * call super.
 */
abstract class BaseWifiActivity : BaseCameraActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WifiSwitchActivityUtils.attachActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        WifiSwitchActivityUtils.detachActivity(this)
    }

    fun finishWifiActivity() {
        WifiSwitchActivityUtils.finishActivity()
    }

}
