/*
 * Single callback that hands the view a wifi list.
 */
package com.tuya.smart.camera.wifiswitch.view

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean

interface IWifiSwitchView {

    fun updateList(listBean: MutableList<WifiValueBean>)
}
