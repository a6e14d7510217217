/*
 * Deletes one album item's file through the model and tells the view once the delete finishes,
 * whether it succeeded or not. A failed delete is only logged.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.model.PhotoAndVideoModel
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools
import com.tuya.smart.ipc.localphotovideo.view.IAlbumContentView

class AlbumContentPresenter(context: Context, private val mView: IAlbumContentView) : BasePresenter() {

    private val mModel = PhotoAndVideoModel(context, mHandler)

    fun deleteFile(bean: MediaBean?) {
        // A null bean, or a bean without a path, returns without calling the model or the view.
        val path = bean?.path ?: return
        mModel.deleteFile(path, object : AlbumTools.AlbumDeleteCallback {
            override fun onResult(success: Boolean) {
                if (!success) {
                    L.e(TAG, "delete fail, path: $path")
                }
                // This runs on both outcomes, so the view is told even when the file could not be
                // deleted.
                mView.onDeleteMediaFinish(bean)
            }
        })
    }

    companion object {
        const val TAG = "AlbumContentPresenter"
    }
}
