/*
 * Loads one device's media list through the model and keeps the last delivered list, in which date
 * headers and media items are mixed. A load starts in the constructor and again on each update().
 * Results come back as handler messages carrying the success or error code, and a success replaces
 * the stored list and passes it to the view. deleteFiles removes the selected items from that
 * stored list, hands their paths to the model, drops date headers left with no items, and redraws
 * the view.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean
import com.tuya.smart.ipc.localphotovideo.model.PhotoAndVideoModel
import com.tuya.smart.ipc.localphotovideo.view.ILocalPhotoOrVideoView

class LocalPhotoOrVideoPresenter(private val context: Context, private val view: ILocalPhotoOrVideoView, private val devId: String) : BasePresenter() {

    private val mModel = PhotoAndVideoModel(context, mHandler)
    private var mMediaBeans: ArrayList<IMediaBean>? = null

    init {
        mModel.findAllFiles(devId)
    }

    fun update() {
        mModel.findAllFiles(devId)
    }

    override fun handleMessage(message: Message): Boolean {
        when (message!!.what) {
            FIND_ALL_FILES_SUCCESS -> {
                // The list comes inside the message's Result. A null list clears the stored list
                // and leaves the view as it was.
                mMediaBeans = (message.obj as Result).obj as ArrayList<IMediaBean>?
                mMediaBeans?.run {
                    view.updateData(this)
                }

            }
            FIND_ALL_FILES_ERROR -> {
                L.d(TAG, "handleMessage: ${(message.obj as Result).obj}")
            }
        }
        return super.handleMessage(message)
    }

    fun hasSelectFiles(): Boolean {
        // This returns false until a successful load has stored a list.
        mMediaBeans?.run {
            for (bean in this) {
                if (bean is MediaBean && bean.isSelect) {
                    return true
                }
            }
        }
        return false
    }

    fun deleteFiles() {
        mMediaBeans?.run {
            val paths = ArrayList<String>()
            val iterator = this.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean is MediaBean && bean.isSelect) {
                    bean.path?.run {
                        paths.add(this)
                    }
                    // Removal goes through the iterator so the list can shrink while it is walked.
                    // A selected item with a null path leaves the list but adds no path.
                    iterator.remove()
                }
            }
            mModel.deleteFiles(paths)
            // 遍历删除无子内容content的日期内容
            val mediaTimeBeans = ArrayList<IMediaBean>()
            // A header has lost its items when it is the last entry or the next entry is also a
            // header. For example, [H1, H2, v] drops H1, and [H1, v, H2] drops H2.
            for (j in 0 until this.size) {
                if (this[j] is MediaTimeBean
                        && (j == this.size - 1 || this[j + 1] is MediaTimeBean)) {
                    mediaTimeBeans.add(this[j])
                }
            }
            this.removeAll(mediaTimeBeans)
            view.updateData(this)
        }
    }

    companion object {
        private const val TAG = "PhotoOrVideoPresenter"

        const val FIND_ALL_FILES_SUCCESS = 100
        const val FIND_ALL_FILES_ERROR = 101
    }

}
