/*
 * Contract for a face detail view: fill or refresh its catalog list and set the shown name.
 */
package com.tuya.smart.ipc.recognition.view

import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean

interface IFaceDetailView {
    fun initList(list: List<FaceDetailCatalogBean>)
    fun updateList(list: List<FaceDetailCatalogBean>)
    fun updateName(name: String)
}
