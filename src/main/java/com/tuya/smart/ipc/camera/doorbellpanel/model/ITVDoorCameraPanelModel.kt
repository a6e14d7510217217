/*
 * Operations a doorbell camera panel needs from its model: PTZ movement, wireless wake, video
 * clarity, camera view setup, connection and live preview, muting, lifecycle hooks and an online
 * check.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor

interface ITVDoorCameraPanelModel {
    fun stopPtz()
    fun enableWirelessWake()
    fun startPtz(ptzDirection: PTZDirection)
    fun getVideoClarity()
    fun setVideoClaritySD()
    fun setVideoClarityHD()
    fun generateCameraView(monitor: Monitor)
    fun connect()
    fun startPreview()
    fun stopPreview()
    fun mute()
    fun onResume()
    fun onPause()
    fun disconnect()
    fun destroyCamera()
    fun starMute()
    fun stopMute()
    fun inOnline(): Boolean
}
