package com.tuya.smart.ipc.recognition.view

import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean

/**
 * The list callbacks may get an empty list; the service state may be null.
 */
interface IFaceDetectView {
    fun updateFaceList(list: MutableList<FaceDetectItem>)
    fun showAddFaceListDialog(type: Int)
    fun updateServiceState(statue: FaceServiceStatueBean?)
    fun deleteFace(list: MutableList<FaceDetectItem>)
    fun finishTransform()
    fun finishMerge(list: MutableList<FaceDetectItem>)
}
