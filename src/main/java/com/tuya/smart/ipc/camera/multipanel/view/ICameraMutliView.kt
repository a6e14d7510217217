/*
 * View contract for a multi-camera panel: a presenter uses these callbacks to update grid cells by
 * index, titles, tabs, mute, sleep and recording state, snapshots, toasts and talk completion.
 */
package com.tuya.smart.ipc.camera.multipanel.view

interface ICameraMutliView {
    fun initDataSuccess()

    fun showSnapShotView(path: String, name: String)

    fun updateTabLayout(isLandscape: Boolean)

    fun updateTitleName(name: String)

    fun updateMutliCameraGridViewByItem(itemIndex: Int, status: Int)

    fun muteView()

    fun muteView(itemIndex: Int)

    fun otherControllerBtnEableByRecordState(enable: Boolean)

    fun enableSleep()

    fun sleepStatus(sleepState: Int)

    fun startRecordRefresh()

    fun stopRecordRefresh()

    fun resetOperationView()

    fun showToast(messageRes: Int)

    fun isEnabledPreViewTab(isEnabled: Boolean)

    fun talkOver()
}
