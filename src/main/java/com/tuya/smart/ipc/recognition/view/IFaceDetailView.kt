package com.tuya.smart.ipc.recognition.view

import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean

interface IFaceDetailView {
    /**
     * Both list arguments are nullable, so implementations must handle a null list.
     */
    fun initList(list: MutableList<FaceDetailCatalogBean>?)
    fun updateList(list: MutableList<FaceDetailCatalogBean>?)
    fun updateName(name: String)
}
