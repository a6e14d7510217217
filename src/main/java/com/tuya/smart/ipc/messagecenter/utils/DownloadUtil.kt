/*
 * Saves a camera photo or video into a folder and announces it to the album. After the storage
 * permission checks, a file that already exists only brings up the saved toast. Otherwise the
 * caller's cache function gets a callback, and once that callback fires, the toast is shown and
 * the media scanner is told about the file with an image or video MIME type.
 */
package com.tuya.smart.ipc.messagecenter.utils

import android.Manifest
import android.content.Context

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.utils.MediaScannerUtils
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.ipc.camera.ui.R

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

import unnamed.ToastUtil2

object DownloadUtil{
    const val TAG: String = "DownloadUtil"

    /**
     * download camera media file to album
     * @param [mediaFileName] the cache file name
     */
    fun downloadCameraMedia(context: Context, mediaFileName: String, savePath: String, cache: (callback: CacheCallback) -> Unit, isPhoto: Boolean) {
        // permission check
        if (!PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        10, R.string.pps_open_storage)) {
            // When requestPermission returns false the method ends with no toast; when it returns
            // true, a missing storage permission is still caught below and reported.
            return
        }
        if (!PermissionChecker.hasStoragePermission()) {
            ToastUtil2.showToast(context, R.string.pps_not_storage)
            return
        }

        val mediaFile = File(savePath, mediaFileName)
        if (mediaFile.exists()) {
            L.d(TAG, "mediaFile exists")
            ToastUtil2.showToast(context, context.getString(R.string.ipc_save_photo_reminder))
        } else {
            // Subscribing and observing both happen on the main thread, so cache is invoked there;
            // nothing follows unless cache calls onSuc, and errors are dropped by the empty
            // handler.
            Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                // cache media
                val callback = object : CacheCallback {
                    override fun onSuc() {
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                }
                cache.invoke(callback)

            })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        ToastUtil2.showToast(context, context.getString(R.string.ipc_save_photo_reminder))
                        // The scanner is given the path built from savePath and mediaFileName, so
                        // cache is expected to write the file there.
                        MediaScannerUtils(context).notifyAlbum(mediaFile.absolutePath,  if(isPhoto) "image/jpg" else "video/mp4" )
                    }, { })
        }
    }

    interface CacheCallback {
        /**
         * cache finish
         */
        fun onSuc()
    }
}
