/*
 * Callbacks as a wifi link starts, succeeds, fails or times out.
 */
package com.tuya.smart.camera.wifiswitch.view

interface IWifiLinkingView {

    fun startLink()

    fun linkSuccess()

    fun linkFail()

    fun overTime()
}
