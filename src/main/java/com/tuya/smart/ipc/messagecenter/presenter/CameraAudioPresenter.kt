/*
 * Plays one audio clip through a model and keeps the view in step with the results that come back
 * as handler messages. handleMessage sets two flags, isPlaying and isPlayEnd, from those results
 * and updates the view. playPauseAudio reads the same flags to choose between starting over,
 * pausing and resuming. Lifecycle calls are passed on to the model, and the url and key given at
 * construction are used for automatic start and for seeking.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.camera.base.presenter.BaseCameraPresenter
import com.tuya.smart.ipc.messagecenter.model.CameraAudioModel
import com.tuya.smart.ipc.messagecenter.model.ICameraAudioModel
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView

class CameraAudioPresenter(context: Context, devId: String, view: ICameraAudioView, url: String, encryptKey: String) : BaseCameraPresenter(context) {

    private var mView: ICameraAudioView? = view
    private var model: ICameraAudioModel? = CameraAudioModel(context, devId, mHandler)
    /**
     * Becomes true on the end message and false again only when a play or resume succeeds; while
     * true, playPauseAudio starts the clip over instead of resuming.
     */
    private var isPlayEnd: Boolean = false
    private var isPlaying: Boolean = false
    private var mUrl: String? = url
    private var mEncryptKey: String? = encryptKey

    /**
     * Each branch treats arg1 == 0 as success; after handling, the message still goes to the base
     * class, whose return value is returned.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            11005 -> {
                if (msg.arg1 == 0) {
                    mView?.finishActivity()
                }
            }
            11001 -> {
                // play audio
                if (msg.arg1 == 0) {
                    // play success
                    isPlayEnd = false
                    isPlaying = true
                    mView?.showAudioPlaying()
                } else {
                    // A failed play leaves isPlayEnd unchanged, so with it false the next toggle
                    // calls resumeAudio, not playAudio.
                    isPlaying = false
                    mView?.showAudioPause()
                }
            }
            11002 -> {
                // pause audio
                if (msg.arg1 == 0) {
                    isPlaying = false
                    mView?.showAudioPause()
                }
            }
            11003 -> {
                // resume audio
                if (msg.arg1 == 0) {
                    isPlayEnd = false
                    isPlaying = true
                    mView?.showAudioPlaying()
                }
            }
            // The end state is recorded whatever arg1 is; only a successful end also calls
            // onStopAudio on the model, and the view shows paused in both cases.
            10104 -> {
                // audio play end
                isPlayEnd = true
                isPlaying = false
                if (msg.arg1 == 0) {
                    model?.onStopAudio()
                    mView?.showAudioPause()
                } else {
                    mView?.showAudioPause()
                }
            }
            10100 -> {
                // audio play progress
                mView?.updatePlayProgress(msg.obj as Map<String, Long>)
            }
            10099 -> {
                // start play audio
                if (mUrl != null && mEncryptKey != null) {
                    playAudio(mUrl!!, mEncryptKey!!)
                }
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * play, pause, resume
     */
    fun playPauseAudio(audioUrl: String, encryptKey: String) {
        // Example: after an end message isPlayEnd is true, so playAudio runs; while playing, the
        // toggle pauses; otherwise it resumes.
        if (isPlayEnd) {
            playAudio(audioUrl, encryptKey)
        } else {
            if (isPlaying) pauseAudio() else resumeAudio()
        }
    }

    override fun onResume() {
        model?.onResume()
    }

    override fun onPause() {
        model?.onPause()
        pauseAudio()
    }

    /**
     * The base cleanup runs first, then playback is stopped while the model is still alive, and
     * only then is the model destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAudio()
        model?.onDestroy()
    }

    fun deleteMessage(id: String?) {
        if (id != null) {
            model?.deleteMessage(id)
        }
    }

    /**
     * seekTo
     */
    fun seekTo(position: Int) {
        // Replays from the constructor url and key at the given position, not from any url passed
        // to playPauseAudio.
        if (mUrl != null && mEncryptKey != null) {
            model?.playAudio(mUrl!!, mEncryptKey!!, position)
        }
    }

    /**
     * request camera play audio
     */
    private fun playAudio(audioUrl: String, encryptKey: String) {
        model?.playAudio(audioUrl, encryptKey)
    }

    private fun pauseAudio() {
        model?.pauseAudio()
    }

    private fun resumeAudio() {
        model?.resumeAudio()
    }

    private fun stopAudio() {
        model?.stopAudio()
    }

}
