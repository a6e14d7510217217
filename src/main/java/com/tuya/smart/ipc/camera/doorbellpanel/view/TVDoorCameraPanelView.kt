package com.tuya.smart.ipc.camera.doorbellpanel.view

/**
 * The doorbell call screen as its presenter drives it. errorMessage takes a string resource id.
 */
interface TVDoorCameraPanelView {

    fun showLoading()

    fun hideLoading()

    fun errorMessage(code: Int)

    fun openVideoClarityWindow(clarity: Int)
}
