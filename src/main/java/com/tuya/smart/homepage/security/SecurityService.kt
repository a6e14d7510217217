package com.tuya.smart.homepage.security

import android.content.Context
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homepage.security.api.AbsSecurityService

/**
 * The home security check: the devices named in the map must all be known to the cloud, online,
 * and the check must finish within the timeout (ms).
 */
class SecurityService : AbsSecurityService() {
    private var context: Context? = null

    override fun initSecurity(context: Context) {
        this.context = context.applicationContext
    }

    override fun checkSecurity(timeout: Long, deviceIdsMap: Map<String, Any>): Boolean {
        val deadline = System.currentTimeMillis() + timeout
        for (devId in deviceIdsMap.keys) {
            val device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
            if (device == null || device.isOnline != true || System.currentTimeMillis() > deadline) {
                return false
            }
        }
        return context != null
    }

    override fun onDestroy() {
        context = null
    }
}
