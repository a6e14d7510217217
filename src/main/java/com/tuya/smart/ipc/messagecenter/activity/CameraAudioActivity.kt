/*
 * Plays the audio clip of a camera message, linking a play/pause icon and a progress controller to
 * a presenter. The activity creates the presenter with the inherited playUrl and encryptKey. It
 * passes lifecycle events, seeks, taps and deletions to the presenter, which reports back through
 * the ICameraAudioView methods to swap the icon and move the progress bar.
 */
package com.tuya.smart.ipc.messagecenter.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.messagecenter.presenter.CameraAudioPresenter
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView
import unnamed.DrawableLoader

class CameraAudioActivity : BaseCameraMediaActivity(), View.OnClickListener,
    VideoPlayerController.MediaPlayerControlImpl, ICameraAudioView {

    private var mPresenter: CameraAudioPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and listeners are set up before the presenter exists; any callback that arrives
        // before then does nothing because every presenter call is null-safe.
        initAudioData()
        initPresenter()
    }

    override fun updatePlayProgress(videoFrameInfo: Map<String, Long>) {
        try {
            // A missing "duration" or "progress" key throws and is caught below, leaving the
            // controller unchanged. For example, duration 30000 and progress 12000 set the maximum
            // to 30000 and the bar to 12000.
            val duration = checkNotNull(videoFrameInfo["duration"]) { "" }.toInt()
            val currentPosition = checkNotNull(videoFrameInfo["progress"]) { "" }.toInt()
            findViewById<VideoPlayerController>(R.id.audio_player_controller).setProgressMax( duration)
            findViewById<VideoPlayerController>(R.id.audio_player_controller).setProgressBar(currentPosition, 0)
            findViewById<VideoPlayerController>(R.id.audio_player_controller).setPlayProgressTxt(currentPosition, duration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        // The presenter is paused, and later destroyed, before the superclass handles the same
        // event.
        mPresenter?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    private fun initPresenter() {
        mPresenter = CameraAudioPresenter(this, "", this, playUrl, encryptKey)
    }

    private fun initAudioData() {
        findViewById<ImageView>(R.id.iv_media_controller).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_media_controller).setOnClickListener(this)
        findViewById<View>(R.id.message_audio_panel).visibility = View.VISIBLE
        findViewById<VideoPlayerController>(R.id.audio_player_controller).setMediaControl(this)
    }


    override fun deleteMessage(msgId: String) {
        mPresenter?.deleteMessage(msgId)
    }


    override fun onProgress(toEnd: VideoPlayerController.VideoProgressState?, pos: Int) {
        // toEnd is ignored; every progress event seeks to pos.
        mPresenter?.seekTo(pos)
    }

    override fun onPlay() {
    }

    /**
     * Only iv_media_controller registers this listener, and each tap toggles playback.
     */
    override fun onClick(v: View?) {
        mPresenter?.playPauseAudio(playUrl, encryptKey)
    }

    override fun showAudioPlaying() {
        // The icon shows the next action, so it shows pause while audio plays.
        findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(DrawableLoader.getDrawable(this,R.drawable.camera_media_pause))
    }

    override fun showAudioPause() {
        findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(DrawableLoader.getDrawable(this,R.drawable.camera_media_play))
    }

    override fun onPageChange() {
    }
}
