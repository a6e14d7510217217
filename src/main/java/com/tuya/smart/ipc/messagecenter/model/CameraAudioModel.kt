/*
 * Plays a message's audio through the inherited cloud player and turns every player callback into
 * a handler message. Code 11001 is the first playAudio callback and 10104 the second. Codes 11002
 * to 11004 cover pause, resume and stop, and 10100 carries progress. The playback position flows
 * from the frame listener into mProgress, which the two-argument playAudio reuses and onStopAudio
 * clears. Progress therefore only updates between onResume and onPause.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import java.util.HashMap

class CameraAudioModel(context: Context?, devId: String, handler: SafeHandler?) : BaseMediaPlayerModel(context, devId, handler), ICameraAudioModel {

    /**
     * Starts playback at the caller's timeOffset. The first callback only posts 11001. The second
     * calls audioClose on either outcome before posting 10104, so the audio is always closed by
     * the time that message arrives.
     */
    override fun playAudio(audioUrl: String, encryptKey: String, timeOffset: Int) {
        cloudVideo?.playAudio(audioUrl, timeOffset, encryptKey, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11001, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11001, 1, errorCode))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int, p3: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1, errorCode))
            }
        })
    }

    /**
     * Same as the three-argument overload, but it starts from mProgress. If the last reported
     * frame had dataTime 4200, playback restarts at 4200; after onStopAudio it restarts at 0.
     */
    override fun playAudio(audioUrl: String, encryptKey: String) {
        cloudVideo?.playAudio(audioUrl, mProgress, encryptKey, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11001, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11001, 1, errorCode))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int, p3: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1, errorCode))
            }
        })
    }

    /**
     * Pause, resume and stop only forward the player's result and never touch mProgress, so a
     * later two-argument playAudio still starts from the last frame time.
     */
    override fun pauseAudio() {
        cloudVideo?.pauseAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11002, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11002, 1, errorCode))
            }
        })
    }

    override fun resumeAudio() {
        cloudVideo?.resumeAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11003, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11003, 1, errorCode))
            }
        })
    }

    override fun stopAudio() {
        cloudVideo?.stopAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11004, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int, p3: Any?) {
                mHandler.sendMessage(MessageUtil.getMessage(11004, 1, errorCode))
            }
        })
    }

    /**
     * Separate from stopAudio: callers must call this themselves before the next two-argument
     * playAudio will start from the beginning.
     */
    override fun onStopAudio() {
        mProgress = 0
    }

    /**
     * Registers the frame listener, which the base onPause removes, so calls should come in resume
     * and pause pairs.
     */
    override fun onResume() {
        cloudVideo?.registorOnP2PCameraListener(listener)
    }

    /**
     * Built during this class's construction, after the base init has already created the player,
     * and the same instance is registered on every onResume.
     */
    private val listener: AbsP2pCameraListener = object : AbsP2pCameraListener() {
        override fun onReceiveAudioBufferData(sessionId: Int, channel: Int, bufDataType: Int, p3: Long, dataTime: Long, frameSerialNo: Long) {
            // Frames without progress and duration are not reported
            if (dataTime == 0L && frameSerialNo == 0L) return
            // A frame where only one of the two values is zero still passes and overwrites both
            // fields. toInt keeps only the low 32 bits, so a value past Int.MAX_VALUE turns
            // negative here while the map keeps the full Long.
            mProgress = dataTime.toInt()
            mDuration = frameSerialNo.toInt()
            val map: MutableMap<String, Long> = HashMap(2)
            map["progress"] = dataTime
            map["duration"] = frameSerialNo
            mHandler.sendMessage(MessageUtil.getMessage(10100, 0, map))
        }
    }

    companion object {
        const val TAG = "CameraAudioModel"
    }
}
