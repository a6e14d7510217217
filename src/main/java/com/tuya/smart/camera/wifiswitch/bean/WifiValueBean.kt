package com.tuya.smart.camera.wifiswitch.bean

/**
 * A Wi-Fi network as the camera reports it: its name, signal in percent, and for the network the
 * camera is on, how it is connected (0 Wi-Fi, 1 wired).
 */
class WifiValueBean {
    var ssid: String = ""
    var signal: Int = 0
    var network: Int = 0
}
