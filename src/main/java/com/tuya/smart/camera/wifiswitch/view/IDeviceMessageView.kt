/*
 * Callbacks for showing a device's current wifi, or an error.
 */
package com.tuya.smart.camera.wifiswitch.view

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean

interface IDeviceMessageView {

    fun updateText(wifiValueBean: WifiValueBean)

    fun showErrorDialog()

}
