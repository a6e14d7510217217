/*
 * Plays one recorded clip, given by URL and key in the launching intent, inside a TuyaCameraView,
 * with a VideoPlayerController bar for play/pause, seeking and switching orientation. onCreate
 * reads the extras, builds CameraVideoPlayerPresenter, then asks the camera view to create its
 * video surface. onCreated and every onResume pass that surface to the presenter via
 * generateMonitor. Controller taps, video taps and onResume all share one rule: pause if playing,
 * restart from 0 if the clip has ended, otherwise resume. The presenter reports back through
 * updatePlayStateView, updatePlayProgress and finishPlay, and onConfigurationChanged re-lays out
 * the views for each orientation.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.cmera.uiview.utils.DensityUtil;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.presenter.CameraVideoPlayerPresenter;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;

import java.util.Map;

import unnamed.EmptyViewUtil;

public class CameraVideoPlayerActivity extends BaseCameraActivity implements TuyaCameraView.CreateVideoViewCallback,
        VideoPlayerController.VideoPlayerControlImpl, ICameraVideoPlayView {
    /**
     * In portrait, the video height is the screen width times ASPECT_RATIO_ELEMENT over
     * ASPECT_RATIO_DENO.
     */
    private final static int ASPECT_RATIO_ELEMENT = 9;
    private final static int ASPECT_RATIO_DENO = 16;
    private String playUrl;
    private String encryptKey;
    /**
     * Starts from the intent, or 6 when that extra is missing, and is replaced by each duration
     * the presenter reports.
     */
    private int playDuration;
    private ImageView closeTv;
    private TuyaCameraView tuyaCameraView;
    private CameraVideoPlayerPresenter playerPresenter;
    private VideoPlayerController controllerView;
    private LoadingImageView loadingImageView;
    private ImageView cameraStopIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.camera_video_player);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        StatusBarCompat.setStatusBarColor(this, 0xFF161823);
        closeTv = (ImageView) findViewById(R.id.close_iv);
        tuyaCameraView = (TuyaCameraView) findViewById(R.id.camera_video_view);
        controllerView = (VideoPlayerController) findViewById(R.id.video_player_controller);
        loadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);
        cameraStopIv = (ImageView) findViewById(R.id.camera_stop_img);
    }

    private void initData() {
        playUrl = getIntent().getStringExtra("playUrl");
        encryptKey = getIntent().getStringExtra("encryptKey");
        playDuration = getIntent().getIntExtra("playDuration", 6);
        // mDevId comes from BaseCameraActivity. The presenter has to exist before initListener,
        // which asks it for the SDK provider.
        playerPresenter = new CameraVideoPlayerPresenter(this, mDevId, this);
    }

    private void initListener() {
        controllerView.setMediaControl(this);
        // The callback is registered before createVideoView so that onCreated receives the new
        // surface.
        tuyaCameraView.setCameraViewCallback(this);
        tuyaCameraView.createVideoView(playerPresenter.getSdkProvider());
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing marks the controller paused, drops back to portrait if in landscape, and
                // finishes. onBackPressed routes through this same path.
                controllerView.setPlayState(VideoPlayerController.VideoPlayState.PAUSE);
                resetPageToPortrait();
                finish();

            }
        });
    }

    @Override
    public void onCreated(Object tuyaCameraObject) {
        // The created surface must implement IRegistorIOTCListener, or the cast throws.
        playerPresenter.generateMonitor((IRegistorIOTCListener) tuyaCameraObject);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerPresenter.onResume();
        // Resuming an ended clip starts it again from the beginning, while a part-played clip
        // continues where it stopped.
        if (playerPresenter.isPlayEnd()) {
            startPlay();
        } else {
            playerPresenter.videoResume();
        }
        // The surface is handed to the presenter again on every resume, not only when it is first
        // created.
        playerPresenter.generateMonitor((IRegistorIOTCListener) tuyaCameraView.createdView());
        tuyaCameraView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        tuyaCameraView.onPause();
        // Only a playing clip is paused, so an ended or already paused clip is left alone.
        if (playerPresenter.isPlaying()) {
            playerPresenter.videoPause();
        }
    }

    @Override
    public void videoViewClick() {
        if (playerPresenter.isPlaying()) {
            playerPresenter.videoPause();
        } else {
            if (playerPresenter.isPlayEnd()) {
                startPlay();
            } else {
                playerPresenter.videoResume();
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeTv.performClick();
    }

    @Override
    protected void onDestroy() {
        // Playback stops before the presenter is torn down, and both happen before the base
        // class's onDestroy.
        playerPresenter.videoStop();
        playerPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        return false;
    }


    @Override
    public void initSystemBarColor() {
        // Makes sure the status bar shows; the landscape branch of onConfigurationChanged adds the
        // fullscreen flag back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams layoutParams = null;
        RelativeLayout.LayoutParams controllerParams = null;
        // Landscape: video and loading views fill the parent, and the controller is pinned to the
        // bottom over a translucent background. addRule with 0 removes the BELOW anchor set in
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((ViewGroup) (findViewById(android.R.id.content))).getChildAt(0)
                    .setFitsSystemWindows(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = 0;
            tuyaCameraView.setLayoutParams(layoutParams);
            loadingImageView.setLayoutParams(layoutParams);

            controllerParams = (RelativeLayout.LayoutParams) controllerView.getLayoutParams();
            controllerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            controllerParams.addRule(RelativeLayout.BELOW, 0);
            // The controller is 44dp tall in both orientations.
            controllerParams.height = DensityUtil.dip2px(44);
            controllerView.setLayoutParams(controllerParams);
            controllerView.setBackground(R.color.black30);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Example: a width of 1080 px gives 1080 * 9 / 16 = 607 px, because integer division
            // drops the .5.
            int width = EmptyViewUtil.getScreenWidth(this);
            layoutParams = (RelativeLayout.LayoutParams) tuyaCameraView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * ASPECT_RATIO_ELEMENT / ASPECT_RATIO_DENO;
            layoutParams.topMargin = 0;
            tuyaCameraView.setLayoutParams(layoutParams);
            loadingImageView.setLayoutParams(layoutParams);

            controllerParams = (RelativeLayout.LayoutParams) controllerView.getLayoutParams();
            // Portrait undoes the landscape rules: no bottom pin, and the controller sits below
            // camera_video_rl.
            controllerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            controllerParams.addRule(RelativeLayout.BELOW, R.id.camera_video_rl);
            controllerParams.height = DensityUtil.dip2px(44);
            controllerView.setLayoutParams(controllerParams);
            controllerView.setBackground(R.color.BC_2);
        }
        tuyaCameraView.requestLayout();
    }

    private void resetPageToPortrait() {
        // Acts only when landscape is the requested orientation; otherwise nothing changes.
        if (getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
            controllerView.setPageType(VideoPlayerController.VideoPageState.SHRINK);
        }
    }

    @Override
    public void updatePlayStateView(VideoPlayerController.VideoPlayState playState) {
        // Entering PLAY hides the loader. The controller mirrors every state, and the stop icon
        // shows only for PAUSE.
        if (playState == VideoPlayerController.VideoPlayState.PLAY) {
            // state 2 hides the loading indicator
            loadingImageView.setState(2, null);
        }
        controllerView.setPlayState(playState);
        cameraStopIv.setVisibility(playState == VideoPlayerController.VideoPlayState.PAUSE ? View
                .VISIBLE
                : View.GONE);
    }

    @Override
    public void startPlay() {
        // state 1 shows the loading indicator with a message
        loadingImageView.setState(1, getString(R.string
                .ipc_status_stream));
        // Always starts from position 0; seeking goes through onProgress instead.
        playerPresenter.videoPlay(playUrl, 0, encryptKey);
    }

    @Override
    public void updatePlayProgress(Map<String, Long> time) {
        // A null map is ignored. A missing key makes intValue throw, and the catch skips that
        // whole update.
        if (time == null) {
            return;
        }
        try {
            playDuration = time.get("duration").intValue();
            // The bar is set to the reported progress plus 1000, in the same unit as duration. For
            // example, progress 4000 with duration 10000 puts the bar at 5000 of 10000.
            int progressPos = time.get("progress").intValue() + 1000;
            controllerView.setProgressMax(playDuration);
            controllerView.setProgressBar(progressPos, 0);
            controllerView.setPlayProgressTxt(progressPos, playDuration);
        } catch (Exception e) {
        }
    }

    @Override
    public void finishPlay() {
        controllerView.playFinish();
    }

    @Override
    public void onActionUP() {

    }

    @Override
    public void onPlay() { // 控制视频开始/暂停播放
        // Same toggle as videoViewClick, triggered from the controller's play button.
        if (playerPresenter.isPlaying()) {
            playerPresenter.videoPause();
        } else {
            if (playerPresenter.isPlayEnd()) {
                startPlay();
            } else {
                playerPresenter.videoResume();
            }
        }
    }

    @Override
    public void onPageChange() {// 控制屏幕切换方向
        // Flips the requested orientation and keeps the controller's page type in step: SHRINK for
        // portrait, EXPAND for landscape. Sizing is handled in onConfigurationChanged when the new
        // configuration arrives.
        if (getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
            controllerView.setPageType(VideoPlayerController.VideoPageState.SHRINK);
        } else {
            setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
            controllerView.setPageType(VideoPlayerController.VideoPageState.EXPAND);
        }
    }

    @Override
    public void onProgress(VideoPlayerController.VideoProgressState trackingStatus, int progress) {
        // When dragging starts, playback pauses if it is running and the loader shows. On release,
        // the stream restarts at progress / 1000, so 12500 becomes 12, with the truncation
        // dropping the remainder. The label and play state update straight away, without waiting
        // for the presenter.
        if (trackingStatus.equals(VideoPlayerController.VideoProgressState.START)) {
            if (playerPresenter.isPlaying()) {
                playerPresenter.videoPause();
            }
            loadingImageView.setState(1, getString(R.string
                    .ipc_status_stream));
        } else if (trackingStatus.equals(VideoPlayerController.VideoProgressState.END)) {
            playerPresenter.videoPlay(playUrl, progress / 1000, encryptKey);
            controllerView.setPlayProgressTxt(progress, playDuration);
            controllerView.setPlayState(VideoPlayerController.VideoPlayState.PLAY);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void startCameraMove(PTZDirection ptzDirection) {
    }
}
