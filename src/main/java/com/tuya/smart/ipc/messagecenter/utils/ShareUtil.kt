/*
 * Shares a camera photo or video through the system chooser, putting the file into the cache
 * folder first when it is not there yet. shareCameraMedia checks storage permission and looks for
 * the file under IPCCameraUtils.CACHE_PATH. It either shares the file at once or passes a callback
 * to the caller's cache function and shares once onSuc fires. share builds an ACTION_SEND intent
 * whose stream is a content URI on Android N and above and a file URI below.
 */
package com.tuya.smart.ipc.messagecenter.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.ipc.camera.ui.R

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

import unnamed.ToastUtil2

object ShareUtil {
    const val TAG: String = "ShareUtil"

    /**
     * Any exception while building or launching the intent, such as a failure to create the URI or
     * start the chooser, is logged and not rethrown.
     */
    internal fun share(context: Context, path: String, isPhoto:Boolean) {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = if(isPhoto) "image/*" else "video/mp4"
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // From API 24, passing a file URI to another app throws FileUriExposedException, so a
            // content URI is made with the authority packageName + ".provider", which must match
            // the provider's declared authority; the read grant flag lets the receiving app open
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        CameraMessageFileProvider.getUriForFile(context, context.packageName + ".provider",
                                File(path)))
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
            }
            context.startActivity(Intent.createChooser(shareIntent, ""))
        } catch (e: Exception) {
            Log.e(TAG, "share error: $e")
        }
    }

    /**
     * share camera media file
     * @param [mediaFileName] the cache file name
     */
    fun shareCameraMedia(context: Context, mediaFileName: String, cache: (callback: CacheCallback) -> Unit, isPhoto: Boolean) {
        // permission check
        if (!PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        10, R.string.pps_open_storage)) {
            return
        }
        if (!PermissionChecker.hasStoragePermission()) {
            ToastUtil2.showToast(context, R.string.pps_not_storage)
            return
        }

        // The file is always looked up in the fixed cache folder; unlike the download path, the
        // caller gives no folder.
        val cachePath = IPCCameraUtils.CACHE_PATH
        val mediaFile = File(cachePath, mediaFileName)
        if (mediaFile.exists()) {
            L.d(TAG, "mediaFile exists")
            share(context, mediaFile.absolutePath, isPhoto)
        } else {
            // Runs on the main thread, and the share happens only if cache calls onSuc; errors are
            // dropped by the empty handler.
            Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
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
                        share(context, mediaFile.absolutePath, isPhoto)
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
