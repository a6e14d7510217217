package com.tuya.smart.ipc.messagecenter.utils

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean

/**
 * The media kind of a message: 101 audio, 100 video, 102 picture, -1 none.
 */
object TypeParseUtil {
    fun makeMediaType(bean: CameraMessageBean): Int = when {
        !bean.attachAudios.isNullOrEmpty() -> 101
        !bean.attachVideos.isNullOrEmpty() -> 100
        !bean.attachPics.isNullOrEmpty() -> 102
        else -> -1
    }
}
