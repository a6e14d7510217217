/*
 * Declares what a TV camera panel view must offer: loading, direction icon, clarity window and
 * errors.
 */
package com.tuya.smart.ipc.camera.tv.doorbellpanel.view

interface ITvCameraPanelView {

    fun showLoading()

    fun hideLoading()

    fun showDirectionIcon()

    fun openVideoClarityWindow(clarity: Int)

    fun errorMessage(code: Int)
}
