/*
 * View contract for the cloud disk home screen. It covers the three service states, capacity and
 * property details, per-item status, and failure or over-limit prompts.
 */
package com.tuya.smart.ipc.camera.clouddisk.view

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean

interface ICameraCloudDiskView{

    fun showUnOpenedCloudDisk()

    fun showActivationCloudDisk()

    fun showExpiredCloudDisk()

    fun showActivationCloudDiskCapacity(useCapacity: String, totalCapacity: String, serviceName: String, expiredDate: String)

    fun showActivationCloudDiskProperty(usedCount: String, deviceCount: String, propertyList: List<DiskSubIdPropertyBean>)

    fun setDiskStatus(bean: DiskSubIdPropertyBean)

    fun showFailureCloudDisk()

    fun showOverLimitDialog()
}
