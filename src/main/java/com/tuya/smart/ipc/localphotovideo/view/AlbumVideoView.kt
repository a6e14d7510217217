/*
 * Plays a single local video inside a layout that has a cover image and a tappable play/pause
 * controller, and reports progress and play state to a listener. setData loads the video file and
 * cover image. Taps on the controller, startVideo and stopVideo switch playback, swap the
 * controller's icon and fade it out while the video plays. startVideo also starts a 16 ms timer
 * that reports progress on the UI thread. A seek bar drives onStartTrackingTouch,
 * onProgressChanged and onStopTrackingTouch, which pause while dragging and resume afterwards only
 * if the video was playing.
 */
package com.tuya.smart.ipc.localphotovideo.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import java.io.File
import java.util.Timer
import java.util.TimerTask

class AlbumVideoView : ConstraintLayout {

    companion object {
        private const val TAG = "AlbumVideoView"
    }

    /**
     * Set only by onStartTrackingTouch when a drag begins during playback, and cleared by
     * onStopTrackingTouch, so releasing a drag that began while paused does not start playback.
     */
    private var shouldRestorePlaying = false
    private var mControllerViewAnimator: ViewPropertyAnimator? = null
    /**
     * Lets onStartTrackingTouch start the cover fade only when the cover is showing.
     */
    private var isVideoCoverVisible: Boolean = true

    private var mMediaBean: MediaBean? = null

    /**
     * Each read calls findViewById again and asserts non-null, so the inflated layout must contain
     * these ids before initVideoPlayer runs.
     */
    private val mg_video_view: VideoView get() = findViewById(R.id.mg_video_view)!!
    private val mg_video_cover: ImageView get() = findViewById(R.id.mg_video_cover)!!
    private val mg_controller: ImageView get() = findViewById(R.id.mg_controller)!!

    /**
     * At most one timer runs at a time because monitorProgress cancels the previous one before
     * replacing it.
     */
    internal var mUpdateTimer: Timer? = null

    internal var onAlbumVideoViewListener : OnAlbumVideoViewListener? = null

    interface OnAlbumVideoViewListener {
        fun onProgressChanged(progress: Int, duration: Int)
        fun onPlayStateChanged(isPlaying: Boolean)
        fun onStartVideoWhenStopTrackingTouch()
    }

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    private fun initVideoPlayer() {

        resetVideoPlayerStatus()
        mg_controller.setOnClickListener {
            // While the controller is faded out, a tap counts as a click on the whole view
            if (mg_controller.alpha != 1.0f) {
                performClick()
                return@setOnClickListener
            }
            if (mg_video_view.isPlaying) {
                stopVideo()
            } else {
                startVideo()
            }

            // Reads isPlaying after the toggle, so the listener gets the new state.
            onAlbumVideoViewListener?.onPlayStateChanged(mg_video_view.isPlaying)
        }
        mg_video_view.setOnCompletionListener {
            // Completion shows the cover, rewinds to 0 and puts the controller back at full alpha
            // with the stopped-state icon.
            resetVideoPlayerStatus()
            setPlayerControllerState(true)
        }

        mg_video_view.setOnPreparedListener {
            // Reports position 0 with the real duration once the video is prepared, so a progress
            // bar can set its range.
            onAlbumVideoViewListener?.onProgressChanged(0, it.duration)
        }
    }

    private fun resetVideoPlayerStatus() {
        setVideoCoverVisibility(true)
        mg_video_view.seekTo(0)
    }

    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        this.onAlbumVideoViewListener = listener
    }

    fun setData(mediaBean: MediaBean?) {
        this.mMediaBean = mediaBean
        // Pauses the current video before the URI is swapped. A null bean or path passes a null
        // URI.
        stopVideo()
        resetVideoPlayerStatus()
        val uri = mMediaBean?.path?.let { Uri.fromFile(File(it)) }
        mg_video_view.setVideoURI(uri)

        mMediaBean?.iconPath?.let {
            mg_video_cover.setImageURI(Uri.fromFile(File(it)))
        }
    }

    fun isPlaying(): Boolean {
        return mg_video_view.isPlaying
    }

    fun startVideo() {
        // Returns early when already playing, so repeated calls do not recreate the progress
        // timer.
        if (mg_video_view.isPlaying) return
        L.d(TAG, "startVideo")
        setVideoCoverVisibility(false)
        setPlayerControllerState(false)
        mg_video_view.start()
        monitorProgress()
    }

    fun stopVideo() {
        if (!mg_video_view.isPlaying) return
        L.d(TAG, "stopVideo")
        setPlayerControllerState(true)
        mg_video_view.pause()
    }

    fun onImmersionModeChanged(enter: Boolean, animation: Boolean) {
        val toAlpha = if (enter) 0f else 1f
        // Only fades while playing. enter fades the controller to 0 and leaving restores 1, each
        // over 300 ms. Any running fade is cancelled first, so two animators do not compete.
        if (animation && isPlaying()) {
            mControllerViewAnimator?.cancel()
            mControllerViewAnimator = mg_controller.animate()
                .alpha(toAlpha).setDuration(300)
            mControllerViewAnimator?.start()
        }
    }

    /**
     * isStop true cancels any fade and shows the stopped icon at alpha 1. false shows the start
     * icon and fades it to 0 over 400 ms, after which controller taps go to performClick.
     */
    private fun setPlayerControllerState(isStop: Boolean) {
        if (!isStop) {
            mg_controller.setBackgroundResource(R.drawable.local_album_start)
            mControllerViewAnimator = mg_controller.animate()
                .alpha(0f).setDuration(400)
            mControllerViewAnimator?.start()
        } else {
            mControllerViewAnimator?.cancel()
            mg_controller.alpha = 1f
            mg_controller.setBackgroundResource(R.drawable.local_album_stop)
        }
    }

    private fun setVideoCoverVisibility(visible: Boolean) {
        isVideoCoverVisible = visible
        // Showing the cover is instant, while hiding it fades over 400 ms.
        if (visible) {
            mg_video_cover.alpha = 1f
        } else {
            mg_video_cover.animate().alpha(0f).setDuration(400).start()
        }

    }

    private fun monitorProgress() {
        mUpdateTimer?.cancel()
        mUpdateTimer = Timer()
        // The timer first fires at once and then every 16 ms on the timer's own thread. post moves
        // each tick to the UI thread before the VideoView is read.
        mUpdateTimer?.schedule(object : TimerTask() {
            override fun run() {
                post(object : Runnable {
                    override fun run() {
                        if (isPlaying()) {
                            onAlbumVideoViewListener?.onProgressChanged(
                                mg_video_view.currentPosition,
                                mg_video_view.duration
                            )
                        } else if (mg_video_view.duration != -1) {
                            // The timer stops itself on the first tick after playback stops,
                            // but keeps waiting while the video is still preparing.
                            // startVideo creates a new one.
                            mUpdateTimer?.cancel()
                        }
                    }
                })
            }
        }, 0, 16)
    }

    fun onActivityRestart() {
        stopVideo()
        // Set explicitly because stopVideo returns early when nothing is playing.
        setPlayerControllerState(true)
        resetVideoPlayerStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so it no longer posts to a detached view.
        mUpdateTimer?.cancel()
        mUpdateTimer = null
        resetVideoPlayerStatus()
    }

    fun onProgressChanged(position: Int) {
        // Seeks to position in milliseconds without changing the play state.
        mg_video_view.seekTo(position)
    }

    fun onStartTrackingTouch() {
        setPlayerControllerState(true)
        // Hides the cover so the frames being scrubbed are visible while dragging.
        if (isVideoCoverVisible) setVideoCoverVisibility(false)
        if (mg_video_view.isPlaying) shouldRestorePlaying = true
        mg_video_view.pause()
    }

    fun onStopTrackingTouch() {
        // After a drag that began during playback, the controller switches to the playing state at
        // once. Playback itself starts 100 ms later, and the listener is told right away.
        if (shouldRestorePlaying) {
            setPlayerControllerState(false)
            shouldRestorePlaying = false
            postDelayed({startVideo()}, 100)
            onAlbumVideoViewListener?.onStartVideoWhenStopTrackingTouch()
        }
    }
}
