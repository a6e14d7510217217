/*
 * Declares the operations a multi-camera panel model offers to its presenter: choosing and reading
 * the focused camera, building per-page camera lists, audio mute and talk, local recording and
 * snapshots, PTZ and lens focus, and device id lookups. The state queries return nullable values,
 * so callers must handle null. CameraMutliPanelPresenter drives every call through the
 * CameraMutliPanelModel implementation.
 */
package com.tuya.smart.ipc.camera.multipanel.model

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera

interface IMutliPanelModel {

    fun setMute(mode: ICameraP2P.PLAYMODE, muteState: Int?)

    /**
     * The presenter calls this when the position is null or differs from the current focus, and
     * then reads getLastFocusPostion to redraw the grid.
     */
    fun setFocusMutliCamera(postion: Int?)

    fun startRecordLocalMp4(path: String)

    fun destroyCameras()

    /**
     * The presenter only checks whether the returned id is empty.
     */
    fun getMutliDeviceId(postion: Int?): String

    fun getCameraDeviceId(postion: Int?): String

    fun snapshot()

    fun stopRecordLocalMp4(isBackground: Boolean)

    fun getMute(): Int?

    fun isTalking(): Boolean?

    fun getCurrentFocusPostion(): Int

    fun getLastFocusPostion(): Int

    fun changeLastFocusMultiCamera()

    fun isRecording(): Boolean?

    fun getCameraList(): List<MutilCamera>

    fun getExistCameraMultiDevices(viewPageIndex: Int): List<MutilCamera>

    fun getViewPageCount(): Int

    fun updateCurrentPageCameraList(viewPageIndex: Int)

    fun setMute()

    fun stopTalk(isBackground: Boolean)

    fun startTalk()

    fun startPtz(direction: PTZDirection)

    fun setFocus(viewPageIndex: CameraFocus)

    fun stopPtz()

    fun disconnectCurrentPageCamera(viewPageIndex: Int)

    fun stopFocus()

    fun getCurrentCameraDevice(): MutilCamera?

    fun getCurrentCameraDeviceName(): String

    fun issupportPtz(): Boolean?

    fun issupportFocus(): Boolean?
}
