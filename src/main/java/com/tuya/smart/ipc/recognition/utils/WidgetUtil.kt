package com.tuya.smart.ipc.recognition.utils

import com.alibaba.fastjson.JSONObject
import com.tuya.drawee.view.DecryptImageView
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Face pictures and record times as the face screens show them.
 */
object WidgetUtil {

    fun setDecryptImage(item: FaceDetectItem, view: DecryptImageView) {
        setDecryptImage(item.encryption, item.aver, view)
    }

    /**
     * A picture whose encryption object has a "key" is requested with that key, others plainly.
     */
    fun setDecryptImage(encryption: Any?, path: String?, view: DecryptImageView) {
        val key = (encryption as? JSONObject)?.getString("key")
        if (key == null) {
            view.setImageURI(path)
        } else {
            view.setImageURI(path, key.toByteArray())
        }
    }

    /**
     * Seconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the phone's time zone.
     */
    fun parseTime(second: Int): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(second * 1000L))
    }
}
