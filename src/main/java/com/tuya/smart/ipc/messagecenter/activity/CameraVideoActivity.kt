/*
 * Plays one message-center camera video and lets the user pause, seek, rotate, share, download or
 * delete it. Playback work goes to CameraVideoPlayerPresenter. The activity forwards control-bar
 * and click events to the presenter, and the presenter calls back through ICameraVideoPlayView to
 * update progress, play state, end of play and the download dialog. The camera view's surface is
 * handed to the presenter once it is created. playUrl and encryptKey, inherited from the base
 * activity, go with every play, share and download request.
 */
package com.tuya.smart.ipc.messagecenter.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback
import com.tuya.smart.camera.middleware.widget.TuyaCameraView
import com.tuya.smart.cmera.uiview.loading.LoadingImageView
import com.tuya.smart.camera.uiview.view.CloudProgressView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.messagecenter.presenter.CameraVideoPlayerPresenter
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView
import androidx.core.content.ContextCompat

class CameraVideoActivity: BaseCameraMediaActivity(), View.OnClickListener, VideoPlayerController.MediaPlayerControlImpl, ICameraVideoPlayView {

    companion object {
        const val TAG = "CameraVideoActivity"
    }

    /**
     * Length used for the progress text. It starts from the "playDuration" intent extra (0 if
     * absent) and is replaced by the duration the presenter reports.
     */
    private var playDuration = 0
    private var playerPresenter: CameraVideoPlayerPresenter? = null
    /**
     * When the camera view creates its surface, the surface is passed to the presenter as the
     * monitor. The surface must implement IRegistorIOTCListener, or the cast throws.
     */
    private val viewCallback = object : AbsVideoViewCallback() {
        override fun onCreated(surfaceView: Any?) {
            playerPresenter?.generateMonitor(surfaceView
                    as IRegistorIOTCListener)
        }

    }

    private var mProgressView: CloudProgressView? = null
    /**
     * Set in onPause only when the video was playing. onResume then resumes the video once and
     * clears the flag.
     */
    private var playContinue = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video_panel = findViewById<View>(R.id.message_video_panel)
        video_panel.visibility = View.VISIBLE
        initVideoData()
        // The presenter must exist before initListener, which reads its sdkProvider and wires the
        // share and download buttons to it.
        initPresenter()
        initListener()
    }


    private fun initPresenter() {
        playerPresenter = CameraVideoPlayerPresenter(this, "", this)
    }


    private fun initListener() {
        findViewById<VideoPlayerController>(R.id.video_player_controller).visibility = View.GONE
        findViewById<VideoPlayerController>(R.id.video_player_controller).setMediaControl(this)
        findViewById<TuyaCameraView>(R.id.camera_video_view).setViewCallback(viewCallback)
        // The video view is created only when the presenter offers an SDK provider. Without one,
        // the surface callback never fires and no monitor is generated.
        playerPresenter?.sdkProvider?.let {
            findViewById<TuyaCameraView>(R.id.camera_video_view).createVideoView(it)
        }
        findViewById<ImageView>(R.id.album_share).setOnClickListener {
            playerPresenter?.shareVideo(playUrl, encryptKey)
        }
        findViewById<ImageView>(R.id.album_download).setOnClickListener {
            playerPresenter?.downloadVideo(playUrl, encryptKey)
        }
    }


    override fun onResume() {
        super.onResume()
        playerPresenter?.onResume()
        if (playContinue) {
            playerPresenter?.videoResume()
            playContinue = false
        }
    }

    override fun onPause() {
        super.onPause()
        playerPresenter?.onPause()
        if (playerPresenter!!.isPlaying!!) {
            playContinue = true
            playerPresenter?.videoPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped before the presenter itself is destroyed.
        playerPresenter?.videoStop()
        playerPresenter?.onDestroy()
    }


    private fun initVideoData() {
        findViewById<ImageView>(R.id.iv_media_controller).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_media_controller).setOnClickListener(this)
        findViewById<ImageView>(R.id.video_status).setOnClickListener(this)
        playDuration = intent.getIntExtra("playDuration", 0)

    }

    /**
     * Toggles orientation: landscape becomes portrait, and any other value, including unspecified,
     * becomes landscape.
     */
    override fun onPageChange() {
        requestedOrientation =
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //竖屏
                else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //横屏
    }

    /**
     * A seek is handled in two steps. START pauses running playback and shows the loading image.
     * END restarts playback from the dropped position: dragging to 45 calls videoPlay(playUrl, 45,
     * encryptKey) and shows 45 against playDuration.
     */
    override fun onProgress(state: VideoPlayerController.VideoProgressState, progress: Int) {
        if (state == VideoPlayerController.VideoProgressState.START) {
            //seek
            if (playerPresenter!!.isPlaying!!) {
                playerPresenter?.videoPause()
            }
            findViewById<LoadingImageView>(R.id.camera_loading_img).setState(1,
                    getString(R.string.ipc_status_stream))
        } else if (state == VideoPlayerController.VideoProgressState.END) {
            playerPresenter?.videoPlay(playUrl, progress, encryptKey)

            //显示进度
            findViewById<VideoPlayerController>(R.id.video_player_controller).setPlayProgressTxt(progress, playDuration)
        }
    }

    /**
     * Three cases: a playing video pauses, a finished one restarts from 0 through startPlay, and a
     * paused one resumes.
     */
    override fun onPlay() {
        if (playerPresenter!!.isPlaying!!) {
            playerPresenter?.videoPause()
        } else
            if (playerPresenter!!.isPlayEnd!!)
                startPlay()
            else
                playerPresenter?.videoResume()
    }

    /**
     * Both the media controller icon and the status overlay register this activity, so a tap on
     * either acts as the play/pause toggle.
     */
    override fun onClick(view: View) {
        onPlay()
    }


    override fun updatePlayProgress(map: Map<String, Long>?) {
        if (map == null) return
        // For {duration=120, progress=30}, the bar max becomes 120, the bar 30 and the text 30 of
        // 120. A missing key makes the !! throw, which is caught and printed. If only progress is
        // missing, playDuration has already been updated.
        try {
            playDuration = map["duration"]!!.toInt()
            val progress = map["progress"]!!.toInt()
            findViewById<VideoPlayerController>(R.id.video_player_controller).setProgressMax(playDuration)
            findViewById<VideoPlayerController>(R.id.video_player_controller).setProgressBar(progress, 0)
            //视频播放进度
            findViewById<VideoPlayerController>(R.id.video_player_controller).setPlayProgressTxt(progress, playDuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun updatePlayStateView(state: VideoPlayerController.VideoPlayState) {
        if (state == VideoPlayerController.VideoPlayState.PLAY) {
            findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_pause))
            findViewById<LoadingImageView>(R.id.camera_loading_img).setState(2, null)
        } else {
            findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_play))
        }
        // The status overlay is visible only for PAUSE. PLAY also sets the loading image to state
        // 2.
        findViewById<ImageView>(R.id.video_status).visibility = if (state == VideoPlayerController.VideoPlayState.PAUSE) View.VISIBLE else View.GONE
    }

    /**
     * After the end, the icon returns to play and the overlay is shown, so a tap on either goes to
     * onPlay.
     */
    override fun finishPlay() {

        findViewById<VideoPlayerController>(R.id.video_player_controller).playFinish()
        findViewById<ImageView>(R.id.iv_media_controller).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_media_play))
        findViewById<ImageView>(R.id.video_status).visibility = View.VISIBLE


    }

    override fun startPlay() {
        // Playback starts only when both the URL and the key are non-empty. The overlay is hidden
        // either way.
        if (!TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(encryptKey)) {
            findViewById<LoadingImageView>(R.id.camera_loading_img).setState(
                    1, getString(R.string.ipc_status_stream))
            playerPresenter?.videoPlay(playUrl, 0, encryptKey)
        }
        findViewById<ImageView>(R.id.video_status).visibility = View.GONE
    }

    override fun deleteMessage(msgId: String) {
        playerPresenter?.deleteMessage(msgId)
    }

    override fun showDownloadDialog() {
        // The dialog view is reused while it exists and rebuilt after hideDownloadDialog clears
        // it.
        if (mProgressView == null) {
            mProgressView = CloudProgressView(this)
        }
        mProgressView?.apply {
            isShowCancel(true)
            hideProgressText(true)
            setCancelTxt(getString(R.string.action_cancel))
            setOnCancelListener(object : CloudProgressView.OnCancelListener {
                override fun onCancel() {
                    playerPresenter?.cancelDownload()
                }

            })
        }

        // Cancelling here cancels the download in the presenter and destroys the progress view.
        // The field keeps pointing at that view until hideDownloadDialog sets it to null.
        mProgressView?.setOnCancelListener(object : CloudProgressView.OnCancelListener {
            override fun onCancel() {
                playerPresenter?.cancelDownload()
                mProgressView?.onDestroy()
            }

        })
        mProgressView?.showDialog()
    }

    override fun showDownloadProgress(progress: Int) {
        // Progress is shown with an empty text argument.
        mProgressView?.setProgressTxt(progress, "")
    }

    override fun hideDownloadDialog() {
        mProgressView?.onDestroy()
        mProgressView = null
    }
}
