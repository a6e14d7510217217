/*
 * Declares what a TV doorbell camera panel needs from its model: lifecycle hooks, connect and
 * preview, PTZ moves, wireless wake, HD or SD clarity and camera view setup.
 */
package com.tuya.smart.ipc.camera.tv.doorbellpanel.model

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor

interface ITVCameraPanelModel {

    fun onResume()

    fun onPause()

    fun connect()

    fun startPreview()

    fun stopPreview()

    fun disconnect()

    fun mute()

    fun startPtz(direction: PTZDirection)

    fun stopPtz()

    fun suppoerPtz(): Boolean

    fun inOnline(): Boolean

    fun enableWirelessWake()

    fun setVideoClarityHD()

    fun setVideoClaritySD()

    /**
     * Returns nothing, so the clarity must be reported some other way.
     */
    fun getVideoClarity()

    fun generateCameraView(monitor: Monitor)

    fun destroyCamera()
}
