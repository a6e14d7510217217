/*
 * Scans a device's photo and thumbnail folders on external storage, builds a newest-first list
 * grouped under day headers, and deletes files. The disk work runs on the io scheduler and results
 * are delivered on the main thread. Scan results and errors go to the callback given to
 * setCallback, so it must be set before findAllFiles is called or they are dropped. Single deletes
 * report their result to a callback passed with the call, while batch deletes only log failures.
 * The companion formats millisecond durations and reads BuildConfig fields by reflection.
 */
package com.tuya.smart.ipc.localphotovideo.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class AlbumTools {

    /**
     * When this is null, findAllFiles results and errors are discarded.
     */
    private var mCallback: AlbumCallback? = null

    fun setCallback(callback: AlbumCallback) {
        mCallback = callback
    }

    /**
     * This expects the input sorted by createTime and adds a header each time the formatted day
     * differs from the previous item's. For example, items on days D2, D2, D1 give [D2 header, a,
     * b, D1 header, c].
     */
    private fun parseBean(list: List<MediaBean>): List<IMediaBean> {
        if (list.isEmpty()) {
            return ArrayList()
        }
        val arrayList = ArrayList<IMediaBean>()
        var currentDay = ""
        // The formatter uses the default time zone, so that zone decides which day a file falls
        // on.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        for (bean: MediaBean in list) {
            val day = dateFormatter.format(bean.createTime)
            if (!TextUtils.equals(currentDay, day)) {
                currentDay = day

                arrayList.add(MediaTimeBean().apply {
                    title = day
                })
            }
            arrayList.add(bean)
        }
        return arrayList
    }

    fun findAllFiles(devId: String) {
        Observable.create(ObservableOnSubscribe<List<IMediaBean>> { e ->
            val filePath =
                    Environment.getExternalStorageDirectory().absolutePath + "/Camera/" + devId + "/"
            val thumbnailPath =
                    Environment.getExternalStorageDirectory().absolutePath + "/Camera/Thumbnail/" + devId + "/"
            // listFiles returns null for a missing or unreadable folder, and both cases are
            // treated as empty.
            val filePathFiles = File(filePath).listFiles()
            val thumbnailPathFiles = File(thumbnailPath).listFiles()
            val beans = ArrayList<MediaBean>()
            if (filePathFiles != null && filePathFiles.isNotEmpty()) {
                for (file in filePathFiles) {
                    if (checkIsImageFile(file.path)) {
                        val bean = MediaBean()
                        bean.dir = filePath
                        bean.path = file.path
                        bean.id = file.name
                        bean.type = TYPE_PHOTO
                        bean.createTime = file.lastModified()
                        beans.add(bean)
                    }
                }
            }
            // Videos come from the thumbnail folder. The icon path replaces every "mp4" in the
            // full path with "jpg", not only the extension.
            if (thumbnailPathFiles != null && thumbnailPathFiles.isNotEmpty()) {
                for (file in thumbnailPathFiles) {
                    if (checkIsVideoFile(file.path)) {
                        val bean = MediaBean()
                        bean.dir = thumbnailPath
                        bean.path = file.path
                        bean.iconPath = file.path.replace("mp4", "jpg")
                        bean.id = file.name
                        bean.type = TYPE_VIDEO
                        // The duration is read from each video's metadata on the io thread, so the
                        // scan time grows with the number of videos.
                        val duration: String = getDuration(file.absolutePath)
                        bean.duration = duration
                        bean.createTime = file.lastModified()
                        beans.add(bean)
                    }
                }
            }
            if (beans.size > 1) {
                // The comparator returns 1 when o2 is newer, which puts the newest files first.
                beans.sortWith(Comparator { o1, o2 ->
                    when {
                        (o2.createTime - o1.createTime) > 0 -> 1
                        (o2.createTime == o1.createTime) -> 0
                        else -> -1
                    }
                })
            }
            // An exception thrown inside this block reaches the second consumer, which passes on
            // only its message.
            e.onNext(parseBean(beans))
            e.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mCallback?.onFindFinish(it)
                }, Consumer {
                    mCallback?.onError(it.message)
                })
    }

    /**
     * Files are deleted one at a time; a failure is logged and the loop goes on. The caller never
     * learns the outcome.
     */
    fun removeFiles(paths: List<String>) {
        Observable.create(ObservableOnSubscribe<Any> { e ->
            for (path in paths) {
                val file = File(path)
                if (file.exists()) {
                    if (!file.delete()) {
                        L.e(TAG, "removeFiles method delete file fail, file is $path")
                    }
                }
            }
            e.onNext(1)
            e.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { })

    }

    fun removeFile(path: String, callback: AlbumDeleteCallback?) {
        Observable.create(ObservableOnSubscribe<Boolean> { e ->
            val file = File(path)
            // File.delete also returns false for a file that does not exist.
            e.onNext(file.delete())
            e.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    callback?.onResult(it)
                })
    }

    private fun checkIsImageFile(fName: String): Boolean {
        var isImageFile = false
        // The type is everything after the first dot of the full path, compared
        // case-insensitively. For example, ".../IMG.JPG" gives "JPG", which matches. With no dot,
        // indexOf gives -1 and the whole path is compared.
        val typeEndIndex = fName.indexOf(".")
        val fileType = fName.substring(typeEndIndex + 1)
        if (fileType.toLowerCase() == "jpeg"
                || fileType.toLowerCase() == "png"
                || fileType.toLowerCase() == "jpg") {
            isImageFile = true
        }
        return isImageFile
    }

    private fun checkIsVideoFile(fName: String): Boolean {
        var isImageFile = false
        // Videos follow the same first-dot rule, and only "mp4" matches.
        val typeEndIndex = fName.indexOf(".") + 1
        val fileType = fName.substring(typeEndIndex)
        if (fileType.toLowerCase() == "mp4") {
            isImageFile = true
        }
        return isImageFile
    }

    /**
     * This returns an empty string when no duration is found or setDataSource throws. The
     * retriever is released in every case.
     */
    private fun getDuration(filePath: String): String {
        var currentDuration: String
        val mmr = MediaMetadataRetriever()
        var duration = ""
        try {
            mmr.setDataSource(filePath)
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            mmr.release()
        }
        // The metadata is milliseconds written as text. For example, "65000" gives "01:05".
        currentDuration = if (!TextUtils.isEmpty(duration)) parseDuration(duration.toLong()) else ""
        return currentDuration
    }

    /**
     * Both methods are called on the main thread. The error message passed to onError may be null.
     */
    interface AlbumCallback {
        fun onError(errMsg: String?)
        fun onFindFinish(beans: List<IMediaBean>)
    }

    interface AlbumDeleteCallback {
        fun onResult(success: Boolean)
    }

    companion object {

        private const val TYPE_PHOTO = 1
        private const val TYPE_VIDEO = 2

        private const val TAG = "AlbumTools"

        /**
         * 毫秒时长转化成00:00:00格式
         */
        fun parseDuration(duration: Long): String {
            if (duration == 0L)
                return "00:00"
            // The value is split into hours, minutes and leftover milliseconds, and any partial
            // second is then rounded up, carrying into minutes and hours.
            var hours = (duration / (60 * 60 * 1000)).toInt()
            val minutes = duration - 60 * 60 * 1000 * hours
            var minute = minutes / (60 * 1000)
            val seconds1 = minutes - 60 * minute * 1000
            val r = seconds1 % 1000
            var second = (seconds1 / 1000).toInt()
            // For example, with 59500 ms: minute is 0, r is 500 and second is 59, so second
            // becomes 0 and minute becomes 1, giving "01:00".
            if (r > 0) {
                if (second >= 59) {
                    second = 0
                    if (minute < 59) {
                        minute++
                    } else {
                        hours++
                        minute = 0
                    }
                } else {
                    second += 1
                }
            }
            val diffStr = StringBuilder()
            // Hours appear only when nonzero and are not padded, while minutes and seconds are
            // always two digits. For example, 3723000 ms gives "1:02:03".
            if (hours > 0) {
                diffStr.append(hours)
                diffStr.append(":")
            }
            if (minute >= 10) {
                diffStr.append(minute)
                diffStr.append(":")
            } else {
                diffStr.append("0")
                diffStr.append(minute)
                diffStr.append(":")

            }

            if (second >= 10) {
                diffStr.append(second)
            } else {
                diffStr.append("0")
                diffStr.append(second)
            }
            return diffStr.toString()
        }


        /**
         * Reads a public static field of the package's BuildConfig class. It returns an empty
         * string when the class or field is missing, or when the value is null or not a String.
         */
        fun getBuildConfigValue(context: Context, filedName: String): String {
            try {
                val clazz = Class.forName(context.packageName + ".BuildConfig")
                val field = clazz.getField(filedName)
                return field.get(null) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

    }


}
