package com.tuya.smart.ipc.recognition.view

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean

/**
 * Every list callback here takes a nullable list, so implementations must accept null as well as
 * empty.
 */
interface IFaceDetectView {
    fun updateFaceList(list: MutableList<FaceDetectItem>?)
    fun showAddFaceListDialog(type: Int)
    fun updateServiceState(statue: FaceServiceStatueBean)
    fun deleteFace(list: MutableList<FaceDetectItem>?)
    fun finishTransform()
    fun finishMerge(list: MutableList<FaceDetectItem>?)
}
