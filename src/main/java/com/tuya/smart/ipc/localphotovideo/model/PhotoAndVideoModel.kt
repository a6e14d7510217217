/*
 * Connects AlbumTools to the presenter. It registers itself as the tools' callback, passes scan
 * and delete requests through, and reports scan results or errors with BaseModel.resultSuccess,
 * keyed by the presenter's FIND_ALL_FILES codes.
 */
package com.tuya.smart.ipc.localphotovideo.model

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools

class PhotoAndVideoModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), IPhotoAndVideoModel, AlbumTools.AlbumCallback {
    private val mTools: AlbumTools = AlbumTools()
    private var mPhotosList: MutableList<MediaBean> = ArrayList()
    private var mVideosList: MutableList<MediaBean> = ArrayList()
    /**
     * Null or empty messages are dropped. Errors are delivered through resultSuccess with the
     * error code.
     */
    override fun onError(errMsg: String?) {
        if (!TextUtils.isEmpty(errMsg)) {
            resultSuccess(LocalPhotoOrVideoPresenter.FIND_ALL_FILES_ERROR, errMsg)
        }
    }

    override fun onDestroy() {
        mVideosList.clear()
        mPhotosList.clear()
    }

    override fun findAllFiles(devId: String) {
        mTools.findAllFiles(devId)
    }

    override fun deleteFiles(paths: List<String?>) {
        // Null paths are removed before the tools receive the list.
        mTools.removeFiles(paths.filterNotNull())
    }

    override fun deleteFile(path: String, callback: AlbumTools.AlbumDeleteCallback?) {
        mTools.removeFile(path, callback)
    }

    override fun onFindFinish(catalogTimeBeans: List<IMediaBean>) {
        resultSuccess(LocalPhotoOrVideoPresenter.FIND_ALL_FILES_SUCCESS, catalogTimeBeans)
    }

    /**
     * Runs after mTools is initialized, because Kotlin runs initializers in declaration order.
     */
    init {
        mTools.setCallback(this)
    }
}
