/*
 * Shared base for the message-center media models. Construction creates a cloud video player for
 * the device. Every asynchronous outcome is posted through mHandler, with arg 0 on success and 1
 * on failure. Message deletion goes through CameraMessageBusiness. CameraAudioModel drives
 * playback through cloudVideo and keeps mProgress and mDuration current, and onResume is left for
 * subclasses to implement.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo
import com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness

abstract class BaseMediaPlayerModel(context: Context?, devId: String, handler: SafeHandler?) : BaseModel(context, handler), IMediaPlayerModel {

    /**
     * Holds null until the init block replaces it, and every call on it goes through ?.
     */
    protected var cloudVideo: ITYCloudVideo? = null
    private val mBusiness = CameraMessageBusiness()
    /**
     * Holds the dataTime of the latest audio frame; the two-argument playAudio resumes playback
     * from this value.
     */
    protected var mProgress = 0
    protected var mDuration = 0

    /**
     * The base init runs before any subclass property is set up, so the player already exists when
     * subclass code first runs.
     */
    init {
        initCameraVideoPlayer(devId)
    }

    private fun initCameraVideoPlayer(devId: String?) {
        cloudVideo = TYCloudVideoPlayer()
        val context = AppUtils.getContext()
        // The player's cache goes in the app cache directory, which comes from AppUtils rather
        // than from the constructor's context.
        val cachePath = context.cacheDir.path
        cloudVideo?.createCloudDevice(cachePath, devId, object : OperationDelegateCallBack {
            override fun onSuccess(i: Int, i1: Int, data: String) {
                // Both outcomes share code 10099: arg 0 carries the returned data string and arg 1
                // the error code.
                mHandler.sendMessage(MessageUtil.getMessage(10099, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(10099, 1, errCode))
            }
        })
    }

    /**
     * Detaches the frame listener that the subclass registers in onResume, which stops progress
     * updates until the next onResume.
     */
    override fun onPause() {
        cloudVideo?.removeOnDelegateP2PCameraListener()
    }

    /**
     * Releases the cloud player first, then the message-deletion business object.
     */
    override fun onDestroy() {
        cloudVideo?.deinitCloudVideo()
        mBusiness.onDestroy()
    }

    fun deleteMessage(ids: String?) {
        // Null or empty ids are rejected here with only a log line, so the handler gets neither a
        // success nor a failure message.
        if (ids == null || ids.isEmpty()) {
            L.e(TAG, "ids is null，deleteMessage fail")
            return
        }
        mBusiness.deleteMotionMessageList(ids, object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(11005, 0))
            }

            override fun onFailure(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(11005, 1))
            }
        })
    }

    companion object {
        const val TAG = "BaseMediaPlayerModel"
    }
}
