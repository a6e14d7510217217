/*
 * View contract that the management presenter fills with a description resource, a service name
 * and a formatted date.
 */
package com.tuya.smart.ipc.camera.clouddisk.view

/**
 * 管理工单服务 view
 */
interface ICameraCloudDiskManagerView {

    fun showCloudDiskService(desc: Int, serveName: String, time: String)

    fun showFailureCloudDisk()

}
