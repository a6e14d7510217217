/*
 * Drives playback, muting, sharing and downloading of a cloud camera video through the inherited
 * cloudVideo object, and turns each asynchronous SDK callback into a numbered message posted on
 * mHandler, with a second value of 0 for success and 1 for failure. Calls into cloudVideo are
 * skipped when it is null. The play, pause, resume and stop callbacks update playState, which
 * isPlaying and getPlayState read. The download callbacks toggle downloading, which isDownloading
 * reads. Frame progress messages only start once onResume has registered the frame listener.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.MD5Utils
import com.tuya.smart.ipc.messagecenter.utils.DownloadUtil
import com.tuya.smart.ipc.messagecenter.utils.ShareUtil
import java.nio.ByteBuffer

class CameraVideoPlayModel(ctx: Context, deviceId: String, handler: SafeHandler) : BaseMediaPlayerModel(ctx, deviceId, handler), ICameraVideoPlayModel {
    /**
     * Written only inside SDK callbacks, never when a call is issued, so it keeps its old value
     * until the SDK answers; it starts at STATE_IDLE.
     */
    private var playState: CloudPlayState = CloudPlayState.STATE_IDLE

    /**
     * Set true only when a download starts successfully. It is cleared when the start fails, when
     * the download finishes with either outcome and when a cancel returns with either outcome.
     * shareVideo and downloadVideo share this one flag.
     */
    private var downloading: Boolean = false

    /**
     * Takes effect only after onResume registers it on cloudVideo; until then no 10100 messages
     * are posted.
     */
    private val listener = object : AbsP2pCameraListener() {
        // Every decoded frame posts one 10100 message carrying the frame's progress and duration.
        override fun onReceiveFrameYUVData(sessionId: Int, yBuffer: ByteBuffer?, uBuffer: ByteBuffer?, vBuffer: ByteBuffer?, width: Int, height: Int, nFrameRate: Int, nIsKeyFrame: Int, timestamp: Long, progress: Long, duration: Long, camera: Any?) {
            super.onReceiveFrameYUVData(sessionId, yBuffer, uBuffer, vBuffer, width, height, nFrameRate, nIsKeyFrame, timestamp, progress, duration, camera)
            val params = HashMap<String, Any>(2).apply {
                put("progress", progress)
                put("duration", duration)
            }
            mHandler.sendMessage(MessageUtil.getMessage(10100, 0, params))
        }
    }

    override fun generateMonitor(monitor: IRegistorIOTCListener) {
        cloudVideo?.generateCloudCameraView(monitor) ?: return
    }

    /**
     * Takes two callbacks. The first reports whether playback started (10101). The second fires
     * when playback ends (10104). Either ending closes audio, but only a successful ending sets
     * STATE_COMPLETED; an ending reported as failure leaves playState unchanged.
     */
    override fun playVideo(videoUrl: String, startTime: Int, encryptKey: String) {
        cloudVideo?.playVideo(videoUrl, startTime, encryptKey, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(10101, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                playState = CloudPlayState.STATE_ERROR
                mHandler.sendMessage(MessageUtil.getMessage(10101, 1))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_COMPLETED
                cloudVideo!!.audioClose()
                // This is the same code that stopVideo posts on success, so a receiver can tell a
                // natural end from a stop only through getPlayState (STATE_COMPLETED or
                // STATE_STOP).
                mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                cloudVideo!!.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
            }
        })
    }

    /**
     * A failed pause posts status 1 and keeps playState, so isPlaying stays true if playback was
     * running.
     */
    override fun pauseVideo() {
        cloudVideo?.pauseVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PAUSED
                mHandler.sendMessage(MessageUtil.getMessage(10102, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10102, 1))
            }
        }) ?: return
    }

    /**
     * Like pauseVideo, a failed resume keeps the previous state, for example STATE_PAUSED.
     */
    override fun resumeVideo() {
        cloudVideo?.resumeVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(10103, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10103, 1))
            }
        }) ?: return
    }

    /**
     * Success moves to STATE_STOP and posts 10104, which is also the code used for playback
     * completion.
     */
    override fun stopVideo() {
        cloudVideo?.stopVideo(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_STOP
                mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
            }
        }) ?: return
    }

    override fun isPlaying(): Boolean {
        // For enum constants, identity comparison gives the same result as ==.
        return playState === CloudPlayState.STATE_PLAYING
    }

    override fun getPlayState(): CloudPlayState {
        return playState
    }

    /**
     * A mute value of 0 turns sound on, and stopVideoVoice passes 1 to turn it off.
     */
    override fun playVideoVoice() {
        setCloudVideoMute(0)
    }

    override fun stopVideoVoice() {
        setCloudVideoMute(1)
    }

    override fun onResume() {
        cloudVideo?.registorOnP2PCameraListener(listener)
    }

    /**
     * Both voice methods go through here. Success posts 10105 with the SDK's data string as its
     * payload; failure posts 10105 with status 1 and no payload.
     */
    private fun setCloudVideoMute(mute: Int) {
        cloudVideo?.setCloudVideoMute(mute, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(MessageUtil.getMessage(10105, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(10105, 1))
            }
        }) ?: return
    }

    /**
     * Caches the video under CACHE_PATH and lets ShareUtil share the file. The download reports
     * 10106 on start, 10107 with each progress value, and 10108 on finish, and error codes ride
     * along on failures.
     */
    override fun shareVideo(playUrl: String, encryptKey: String?) {

        // the cached file name is derived from the URL without its query string
        var errUrl = playUrl;
        // Example: "v/clip.mp4?t=9" becomes "v/clip.mp4", so the same clip fetched with different
        // query parameters maps to one file name.
        if (errUrl!!.contains("?")) {
            errUrl = errUrl.substring(0, errUrl!!.indexOf("?"));
        }

        val fileName: String = MD5Utils.str2md5(errUrl) + ".mp4";
        // ShareUtil receives the file name and a lambda that fills the cache; the lambda is handed
        // a CacheCallback to signal completion.
        ShareUtil.shareCameraMedia(mContext, fileName, { cacheCallback: ShareUtil.CacheCallback ->
            cloudVideo?.let {
                // The download uses the full playUrl, query included; only the file name drops the
                // query. If cloudVideo is null, nothing is downloaded and cacheCallback is never
                // called.
                it.startVideoMessageDownload(playUrl, encryptKey, IPCCameraUtils.CACHE_PATH, fileName, null
                        , object : OperationCallBack {
                    override fun onSuccess(i: Int, i1: Int, s: String?, o: Any?) {
                        L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                        downloading = true
                        mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                        L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $errCode")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                    }
                }, object : ProgressCallBack {
                    override fun onProgress(sessionId: Int, requestId: Int, value: Int, data: Any?) {
                        mHandler.sendMessage(MessageUtil.getMessage(10107, 0, value))
                    }
                }, object : OperationCallBack {
                    override fun onSuccess(i: Int, i1: Int, s: String?, o: Any?) {
                        L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                        // The cache callback is called only on this path; a finish failure posts
                        // 10108 with status 1 and never notifies ShareUtil.
                        cacheCallback.onSuc()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                        L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $errCode")
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                    }
                })
            }

        }, false)
    }

    /**
     * Both outcomes clear downloading, so isDownloading reports false after any cancel answer; a
     * failure also carries errCode with 10109.
     */
    override fun cancelDownload() {
        cloudVideo?.cancelCloudDataDownload(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, o: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onSuccess")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, o: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onFailure")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 1, errCode))
            }
        })
    }

    override fun isDownloading(): Boolean {
        return downloading
    }

    /**
     * Uses the same file-naming and callback sequence as shareVideo, but writes into DOWNLOAD_PATH
     * and hands the result to DownloadUtil instead of ShareUtil.
     */
    override fun downloadVideo(playUrl: String, encryptKey: String?) {
        // the downloaded file name is derived from the URL without its query string
        var errUrl = playUrl;
        if (errUrl!!.contains("?")) {
            errUrl = errUrl.substring(0, errUrl!!.indexOf("?"));
        }

        val fileName: String = MD5Utils.str2md5(errUrl) + ".mp4";
        // The same directory is given to DownloadUtil and to the SDK download, so both refer to
        // the same file.
        val path = IPCCameraUtils.DOWNLOAD_PATH
        DownloadUtil.downloadCameraMedia(mContext, fileName, path, { cacheCallback: DownloadUtil.CacheCallback ->
            try {
                cloudVideo?.let {
                    it.startVideoMessageDownload(playUrl, encryptKey, IPCCameraUtils.DOWNLOAD_PATH, fileName, null, object : OperationCallBack {
                        override fun onSuccess(i: Int, i1: Int, s: String?, o: Any?) {
                            L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                            downloading = true
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                        }
                    }, object : ProgressCallBack {
                        override fun onProgress(sessionId: Int, requestId: Int, value: Int, data: Any?) {
                            mHandler.sendMessage(MessageUtil.getMessage(10107, 0, value))
                        }
                    }, object : OperationCallBack {
                        override fun onSuccess(i: Int, i1: Int, s: String?, o: Any?) {
                            L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                            // As in shareVideo, DownloadUtil is notified only after a successful
                            // finish.
                            cacheCallback.onSuc()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                        }
                    })

                }


            } catch (e: Exception) {
                e.printStackTrace();
            }

        }, false)
    }

    /**
     * Playback states set by the callbacks: PLAYING on start or resume, PAUSED on pause, STOP on
     * stop, ERROR when start fails, COMPLETED when playback ends successfully; IDLE is only the
     * initial value.
     */
    enum class CloudPlayState {
        STATE_PLAYING,
        STATE_PAUSED,
        STATE_STOP,
        STATE_ERROR,
        STATE_COMPLETED,
        STATE_IDLE
    }
}
