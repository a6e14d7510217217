/*
 * Plays back a camera's recorded video for one chosen day. Clicks and time-bar drags go to a
 * CameraPlaybackPanelPresenter, and that presenter pushes loading, error, play, record, mute,
 * speed, snapshot and download states back through the ICameraPlaybackView methods. onCreate
 * builds the presenter first and finishes at once if the camera is not initialised. Only then does
 * it build the toolbar, views and intent data, because initView reads presenter capabilities and
 * initData writes into views. Lifecycle and configuration events are forwarded to the presenter,
 * and screenViewConfigurationChanged switches between the portrait and full-screen layouts. A
 * time-range selection mode pauses playback and dims other controls while a download range is
 * picked on the time bar; the delete button also opens it.
 */
package com.tuya.smart.camera.blackpanel.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.presenter.CameraPlaybackPanelPresenter;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.camera.uiview.timerrulerview.TuyaTimelineUnitMode;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.uiview.view.CameraCloudVideoController;
import com.tuya.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.CameraFullToolBar;
import com.tuya.smart.camera.uiview.view.ChronometerLayout;
import com.tuya.smart.camera.uiview.view.CloudProgressView;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.camera.uiview.view.FlickerImageView;
import com.tuya.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.camera.uiview.view.PhotoLayout;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.ScreenUtils;

public class CameraPlaybackActivity extends BaseCameraActivity implements ICameraPlaybackView, CameraCloudVideoController.OnChildClickListener, RXClickUtils.IRxCallback {

    /**
     * Created before any view is bound and used by almost every method. It is non-null whenever
     * onCreate has run, even when the init check fails and the activity finishes.
     */
    private CameraPlaybackPanelPresenter mPresenter;

    private TextView mTBTitleView;
    private DrawableTextView mTvMonth;
    private FrameLayout mFLTimeBarView;
    private ChronometerLayout mTimer;
    private ImageView mMuteView;
    private ImageView mIvFullScreen;
    private FlickerImageView mIvCameraPhoto;
    private PhotoLayout mCameraPhotoLayout;
    private MobileNetworkTipLayout mobileNetworkTipLayout;
    private LoadingImageView mLoadingImageView;
    private TextView mTvCameraSpeed;
    private TextView mTvCameraSpeedFullScreen;
    private TuyaCameraView mVideoView;
    private CloudTimebarView mTimeView;
    private CameraCloudVideoController mCameraVideoController;
    private CameraCloudVideoOpera mCameraCloudVideoOpera;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private ImageView mFullPlayBtn;
    private CameraFullToolBar fullToolBar;

    /**
     * Set once the mobile-network tip has been shown, so showCameraPlaybackUI shows it at most
     * once per activity instance.
     */
    private boolean isShowNetTip;
    /**
     * Built lazily on the first showFormatSDCardDialog call and reused by each later call.
     */
    private AlertDialog mDialog;
    /**
     * Shared by showProgress, showDownloadStart and showDownloadProgress. It is set back to null
     * on dismiss or cancel, so the next show builds a fresh view.
     */
    private CloudProgressView mProgressView;

    /**
     * 选择的时间段
     */
    private long mSelectStartTime;
    /**
     * Paired with mSelectStartTime, it holds the range the time bar last reported while dragging.
     * showTimeBarSelectView(false) resets both to 0, and the download click passes both to
     * downloadSelect.
     */
    private long mSelectEndTime;
    private LinearLayout timelineTip;
    /**
     * Read from the "destroyCamera" intent extra, defaulting to false, and handed to the presenter
     * in initData.
     */
    private boolean destroyCamera;
    private RelativeLayout cameraVideoOperaRl;
    /**
     * Read from the "extra_playback_start_time" int extra, defaulting to 0.
     */
    private int startPlaytime;
    /**
     * True from the start to the end of a playAni animation. While it is true, playAni does not
     * start another animation.
     */
    private boolean isAnimation = false;
    /**
     * Flipped on each tap of the video view. The value before the flip is what reaches
     * setAutoRotation, so the first tap passes true.
     */
    private boolean autoRotation = true;
    private LinearLayout playbackNoSdcard;

    /**
     * The order matters: initView queries the presenter for capabilities such as play speed and
     * download, and initData writes the day label into the time bar that initView found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_playback_activity_newui_panel);
        initPresenter();
        // finish() followed by return skips all view setup. The lifecycle methods that follow must
        // therefore cope with the presenter alone.
        if (!mPresenter.checkCameraInit()) {
            finish();
            return;
        }
        initToolbar();
        initView();
        initData();
    }

    /**
     * Each time the screen becomes visible, any floating camera window registered with the service
     * manager is closed.
     */
    @Override
    public void onStart() {
        super.onStart();
        AbsCameraFloatWindowService service = (AbsCameraFloatWindowService) ServiceManager.getInstance().getService(AbsCameraFloatWindowService.class.getName());
        if (service != null) {
            service.closeFloatWindow();
        }
    }

    /**
     * Shows the offline message with no retry action and disables every playback control.
     */
    @Override
    public void noDeviceOnline() {
        mLoadingImageView.setState(LoadingImageView.ERROR_NO_RETRY, getString(R.string.equipment_offline));
        allControllerBtnEnableState(false);
    }

    /**
     * Loads the animation resource. When it ends, the view's visibility is set to action, except
     * for the time bar in portrait: it is forced VISIBLE there, because the portrait layout always
     * shows it.
     */
    private void playAni(final View view, int anim, final int action) {
        Animation animation = AnimationUtils.loadAnimation(this, anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This id check keeps the "hide" animations in screenToolBarShow from making the
                // time bar GONE in portrait.
                if (view.getId() == R.id.ctv_playback && mPresenter.isPortrait()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(action);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // If an earlier playAni animation is still running, the call does nothing and the view
        // keeps its current visibility.
        if (!isAnimation && view != null) {
            view.startAnimation(animation);
        }

    }

    /**
     * Slides the full-screen overlays in or out as a group. The toolbar moves from the top, the
     * play button from the left, and the operate bar and time bar from the bottom. The full-screen
     * speed button joins only when the presenter supports play speed.
     */
    @Override
    public void screenToolBarShow(boolean isShow) {
        if (isShow) {
            playAni(fullToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
            if (mPresenter.isSupportPlaySpeed()) {
                playAni(mTvCameraSpeedFullScreen, R.anim.camera_newui_push_up_in, View.VISIBLE);
            }
            playAni(mTimeView, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(fullToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
            if (mPresenter.isSupportPlaySpeed()) {
                playAni(mTvCameraSpeedFullScreen, R.anim.camera_newui_push_down_out, View.GONE);
            }
            playAni(mTimeView, R.anim.camera_push_down_out, View.GONE);
        }
    }

    private void initPresenter() {
        // mDevId comes from the base activity, and this activity serves as both context and view
        // callback.
        mPresenter = new CameraPlaybackPanelPresenter(this, mDevId, this);
    }

    /**
     * Binds every view and registers clickable ones through RXClickUtils with this activity as
     * callback, so their taps arrive in rxOnClick. The controller's own buttons are the exception
     * and arrive in onCameraVideoControllerChildClick.
     */
    private void initView() {
        playbackNoSdcard = (LinearLayout) findViewById(R.id.playback_no_sdcard);
        mTvMonth = (DrawableTextView) findViewById(R.id.dtv_month);
        RXClickUtils.clickView(mTvMonth, this);
        // The full-screen toolbar must be found before initCameraFulltoolBar, which reads its
        // children.
        fullToolBar = findViewById(R.id.camera_full_screen_too_bar);
        initCameraFulltoolBar();
        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);
        mTimer = (ChronometerLayout) findViewById(R.id.camera_record_ly);
        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = findViewById(R.id.camera_network_layout);
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        mMuteView = (ImageView) findViewById(R.id.iv_camera_mute);
        RXClickUtils.clickView(mMuteView, this);
        mTvCameraSpeed = (TextView) findViewById(R.id.tv_camera_speed);
        // The portrait speed button is shown only when the presenter supports play speed.
        mTvCameraSpeed.setVisibility(mPresenter.isSupportPlaySpeed() ? View.VISIBLE : View.GONE);
        RXClickUtils.clickView(mTvCameraSpeed, this);
        mTvCameraSpeedFullScreen = (TextView) findViewById(R.id.tv_camera_speed_full_screen);
        RXClickUtils.clickView(mTvCameraSpeedFullScreen, this);
        cameraVideoOperaRl = (RelativeLayout) findViewById(R.id.camera_playback_opera_rl);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        RXClickUtils.clickView(mIvFullScreen, this);
        mVideoView = (TuyaCameraView) findViewById(R.id.camera_playback_video_view);
        // The view callback is attached before createVideoView, so its onCreated hook, which hands
        // the view to the presenter, is already in place.
        mVideoView.setViewCallback(callback);

        mVideoView.createVideoView(mPresenter.getSdkProvider());

        mTimeView = findViewById(R.id.ctv_playback);
        mTimeView.setUnitMode(TuyaTimelineUnitMode.Mode_600);
        // The listener holds this activity only weakly. Seek handling is in
        // OnBarMoveListener.onBarMoveFinish.
        mTimeView.setOnBarMoveListener(new OnBarMoveListener(this));
        mTimeView.setTimeZone(TimeZoneUtils.getTimeZone(this, mDevId));
        mTimeView.setOnSelectedTimeListener(new CloudTimebarView.OnSelectedTimeListener() {
            @Override
            public void onDragging(long mStartTime, long mStopTime) {
                // Only the latest dragged range is kept. The download button reads it later
                // through rxOnClick.
                mSelectStartTime = mStartTime;
                mSelectEndTime = mStopTime;
            }
        });

        mCameraVideoController = (CameraCloudVideoController) findViewById(R.id.camera_cloud_controller);
        mCameraCloudVideoOpera = (CameraCloudVideoOpera) findViewById(R.id.camera_cloud_opera);
        initController();

        timelineTip = findViewById(R.id.timeline_tip);
        showTip();

        mFLTimeBarView = (FrameLayout) findViewById(R.id.fl_timebar_view);

        mCameraFullScreenOperateLayout = (CameraFullScreenOperateLayout) findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();

        mFullPlayBtn = (ImageView) findViewById(R.id.iv_camera_full_play);
        RXClickUtils.clickView(mFullPlayBtn, this);
        // The screen starts in the portrait layout with all controls disabled.
        // showCameraPlaybackUI enables them once the presenter reports playback.
        requestVideoLayout(true);
        allControllerBtnEnableState(false);
    }

    private void initData() {
        // Without an intent, the fields keep their defaults of false and 0.
        if (getIntent() != null) {
            destroyCamera = getIntent().getBooleanExtra("destroyCamera", false);
            startPlaytime = getIntent().getIntExtra("extra_playback_start_time", 0);
        }
        mPresenter.setDestroyCamera(destroyCamera);
        // Sets both the month label and the time bar's day from the presenter's current playback
        // day.
        updateDayText(mPresenter.getCurrentPlaybackDay());
        mPresenter.setStartPlayTime(startPlaytime);
    }

    /**
     * Pulses the timeline hint and then hides it. Each pass lasts 1500 ms, and the 4 reversing
     * repeats give 5 passes: 1→0.2, 0.2→1, 1→0.2, 0.2→1, 1→0.2. After about 7.5 s the end listener
     * sets it GONE.
     */
    private void showTip() {
        // Clearing first means that calling this again restarts the pulse instead of layering a
        // second animation.
        timelineTip.clearAnimation();
        timelineTip.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(4);
        timelineTip.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timelineTip.setVisibility(View.GONE);
                timelineTip.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hides the download and delete buttons when the presenter lacks those capabilities. It sets
     * fixed content descriptions on play, snapshot and record, and routes the download confirm
     * button in the opera panel to rxOnClick.
     */
    private void initController() {
        //不支持下载
        if (!mPresenter.isSupportDownload()) {
            mCameraVideoController.setChildGone(R.id.iv_cloud_download);
        }
        //按天删除回看
        if (!mPresenter.isSupportDeleteByDay()) {
            mCameraVideoController.setChildGone(R.id.iv_cloud_delete);
        }
        mCameraVideoController.setOnChildClickListener(this);
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setContentDescription("tuya_ipc_playback_play");
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("tuya_ipc_playback_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_download), this);

    }

    /**
     * Sizes the video, snapshot thumbnail and loading views identically so they overlay each
     * other. Portrait uses the screen width and a 16:9 height plus 88 dp. For example, 1080 px
     * gives a height of 607 px plus dip2px(88). Landscape fills the parent and hides the timeline
     * hint. Nothing happens until all three views are bound.
     */
    private void requestVideoLayout(boolean isPortrait) {
        if (mVideoView != null && mIvCameraPhoto != null && mLoadingImageView != null) {
            if (isPortrait) {
                int screenWidth = ScreenUtils.getScreenWidth(this);
                // In portrait the video view's own params object is modified and then set on all
                // three views.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                params.width = screenWidth;
                int screenHeight = screenWidth * 9 / 16 + DensityUtil.dip2px(88);
                params.height = screenHeight;
                params.topMargin = 0;
                mVideoView.setLayoutParams(params);
                mIvCameraPhoto.setLayoutParams(params);
                mLoadingImageView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = 0;
                mVideoView.setLayoutParams(params);
                mLoadingImageView.setLayoutParams(params);
                mIvCameraPhoto.setLayoutParams(params);
                if (timelineTip != null) {
                    timelineTip.setVisibility(View.GONE);
                }
            }
            mVideoView.requestLayout();
        }
    }

    @Override
    public void dissmissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    public void showPhoto(String filePath, String fileName) {
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(filePath, fileName);
        } else {
            mIvCameraPhoto.loadImage(filePath);
            mPresenter.dismissPhotoDelay(3 * 1000);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    /**
     * Portrait only fades the thumbnail. Landscape first cancels any pending dismiss from the
     * presenter, then flickers from x = width × 0.33 − 75; a width of 1920 gives 558 px after the
     * int cast.
     */
    @Override
    public void startSnapshot() {
        if (mPresenter.isPortrait()) {
            mIvCameraPhoto.alphaAnimation();
        } else {
            mPresenter.dismissPhotoHandle();
            int screenWidth = ScreenUtils.getScreenWidth(this);
            mIvCameraPhoto.setFlickerAnimation((int) (screenWidth * 0.33f - 75), 320);
        }
    }

    /**
     * Does nothing in portrait. In landscape it matches startSnapshot except that the second
     * flicker argument is −320 instead of 320.
     */
    @Override
    public void startVideoSnapshot() {
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int screenWidth = ScreenUtils.getScreenWidth(this);
            mIvCameraPhoto.setFlickerAnimation((int) (screenWidth * 0.33f - 75), -320);
        }
    }

    /**
     * Registers snapshot and record, then reuses the full-screen talk button as the mute toggle
     * with themed background and icon. rxOnClick treats its id the same as the portrait mute
     * button.
     */
    private void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        ImageView muteView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        muteView.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_operate_bg).resourceId);
        muteView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_mute).resourceId);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn), this);
    }

    /**
     * The full-screen back button returns to portrait through rxOnClick. This screen has no use
     * for the toolbar's mute and clarity buttons, so they are hidden.
     */
    private void initCameraFulltoolBar() {
        RXClickUtils.clickView(fullToolBar.getChildView(R.id.camera_toolbar_back), this);
        fullToolBar.getChildView(R.id.camera_full_mute).setVisibility(View.GONE);
        fullToolBar.getChildView(R.id.camera_full_clarity).setVisibility(View.GONE);
    }


    @Override
    public void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
        mTBTitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBTitleView.setText(getPageName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    /**
     * While a time range is being selected, back closes the selection and resumes playback instead
     * of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mTimeView != null && mTimeView.isSelectTimeArea()) {
            showTimeBarSelectView(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.onPause();
        mVideoView.onPause();
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void clearTimeViewPieceData() {
        mTimeView.setQueryNewVideoData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mTimeView != null) {
            mTimeView.setChangeOrientation(true, newConfig.orientation);
        }
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Clearing the tip animation stops a pulse that may still be running when the activity is
        // destroyed.
        super.onDestroy();
        mPresenter.onDestroy();
        if (timelineTip != null) {
            timelineTip.clearAnimation();
        }
    }

    /**
     * Dispatches taps from every view registered with RXClickUtils by id. Full screen and the
     * full-screen back button only request an orientation; layout changes follow through the
     * configuration path. The error and wake-up buttons both retry, and the album entry can come
     * from the photo layout or the landscape thumbnail.
     */
    @Override
    public void rxOnClick(View view) {
        if (R.id.iv_camera_mute == view.getId() || R.id.camera_full_talk_btn == view.getId()) {
            mPresenter.setMuteValue();
        } else if (R.id.iv_full_screen == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.camera_toolbar_back == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.iv_camera_full_play == view.getId()) {
            mPresenter.cameraPlaybackPauseOrResume();
        } else if (R.id.camera_full_record_btn == view.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.dtv_month == view.getId()) {
            mPresenter.calendManagerShow();
        } else if (R.id.camera_full_snapshot_btn == view.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.tv_error == view.getId() || R.id.tv_wake_up == view.getId()) {
            mPresenter.doRetry();
        } else if (R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
        } else if (R.id.ll_cloud_download == view.getId()) {//下载时间段
            // Uses the range stored during dragging. Both values are 0 if no drag happened since
            // the selection opened.
            mPresenter.downloadSelect(mSelectStartTime, mSelectEndTime);
        } else if (R.id.tv_camera_speed == view.getId() || R.id.tv_camera_speed_full_screen == view.getId()) {
            mPresenter.setPlayBackSpeed();
        }
    }


    /**
     * 更新日历中选择的日期
     *
     * @param oriDay 原始日期
     */
    @Override
    public void updateDayText(String oriDay) {
        mTvMonth.setText(oriDay);
        String dataPattern = DateUtils.getDatePattern();
        long stmep = DateUtils.dateToStemp(oriDay, dataPattern, TimeZoneUtils.getTimeZone(this, mDevId));
        mTimeView.setCurrentTimeConfig(stmep);
    }

    @Override
    public void showVideoLoading(int state, @StringRes int textId) {
        setPlaybackNoSdcardVisibility(false);
        mTvMonth.setEnabled(true);
        mLoadingImageView.setState(state, getString(textId));
        if (state == LoadingImageView.ERROR) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (state == LoadingImageView.WAKE_UP) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    @Override
    public void errorCameraPlaybackUI(@StringRes int stringId) {
        setPlaybackNoSdcardVisibility(false);
        mTvMonth.setEnabled(true);//异常后，仍能选择日历
        mLoadingImageView.setErrorState(getString(stringId), getString(R.string.ipc_panel_monitor_retry));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorCameraPlaybackUI(@StringRes int stringId, @StringRes int retryString) {
        setPlaybackNoSdcardVisibility(false);
        mTvMonth.setEnabled(false);
        mLoadingImageView.setErrorState(getString(stringId), getString(retryString));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorBySdcardCameraPlaybackUI(@StringRes int stringId) {
        setPlaybackNoSdcardVisibility(false);
        mTvMonth.setEnabled(true);//异常后，仍能选择日历
        mLoadingImageView.setState(LoadingImageView.ERROR_NO_RETRY, getString(stringId));
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorByNoSdcardCameraPlaybackUI() {
        setPlaybackNoSdcardVisibility(true);
        mTvMonth.setEnabled(false);//不可选择日历
    }

    /**
     * The portrait row of operate buttons, mute and full screen becomes visible only when enabling
     * in portrait. In landscape, or when disabling, they are GONE. The controller buttons,
     * full-screen operate bar, full-screen play button and full-screen speed button are enabled or
     * dimmed to 0.5 alpha. Disabling also stops the recording timer.
     */
    @Override
    public void allControllerBtnEnableState(boolean enable) {
        if (enable && mPresenter.isPortrait()) {
            cameraVideoOperaRl.setVisibility(View.VISIBLE);
            mMuteView.setVisibility(View.VISIBLE);
            mIvFullScreen.setVisibility(View.VISIBLE);
            mIvFullScreen.setEnabled(true);
        } else {
            cameraVideoOperaRl.setVisibility(View.GONE);
            mMuteView.setVisibility(View.GONE);
            mIvFullScreen.setVisibility(View.GONE);
        }
        mCameraVideoController.setChildEnabled(enable, R.id.iv_cloud_snapshot, R.id.iv_cloud_play, R.id.iv_cloud_record, R.id.iv_cloud_delete,R.id.iv_cloud_download);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(enable);
        mFullPlayBtn.setEnabled(enable);
        mFullPlayBtn.setAlpha(enable ? 1f : 0.5f);
        mTvCameraSpeedFullScreen.setEnabled(enable);
        mTvCameraSpeedFullScreen.setAlpha(enable ? 1f : 0.5f);
        if (!enable) {
            mTimer.stopRecordRefresh();
        }
    }

    @Override
    public void controlTimeBar(boolean isTouch) {
        if (mTimeView != null) {
            mTimeView.setNotTouch(isTouch);
        }
    }

    @Override
    public void playbackOverUI() {
        // Only the full-screen button is disabled. Other controls keep their state.
        if (mIvFullScreen != null) {
            mIvFullScreen.setEnabled(false);
        }
    }

    @Override
    public void showProgress(String progressTip) {
        if (mProgressView == null) {
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(false);
        mProgressView.setProgressWithAnimation(100, progressTip);
        mProgressView.showDialog();
    }

    @Override
    public void dismissProgress() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
    }

    @Override
    public void showDownloadStart() {
        if (mProgressView == null) {
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(true);
        mProgressView.setOnCancelListener(new CloudProgressView.OnCancelListener() {
            @Override
            public void onCancel() {
                //取消下载
                mPresenter.cancelDownload();
                mProgressView.onDestroy();
                mProgressView = null;
            }
        });
        mProgressView.showDialog();
    }

    /**
     * Ignored when no progress view is showing. Below 100 it formats the percent string resource,
     * and at 100 or above it shows the completion text. If formatting throws, it falls back to a
     * bare value such as "42%".
     */
    @Override
    public void showDownloadProgress(int progress) {
        if (mProgressView != null) {
            String value;
            try {
                if (progress < 100) {
                    value = String.format(getString(R.string.ipc_cloud_download_precent), progress);
                } else {
                    value = getString(R.string.ipc_cloud_download_complete);
                }
            } catch (Exception e) {
                value = progress + "%";
            }
            mProgressView.setProgressWithAnimation(progress, value);
        }
    }

    @Override
    public void showTimeBarSelectView(boolean visible) {
        showTimeBarSelectView(visible, true);
    }

    @Override
    public void showTimeBarSelectView(boolean visible, boolean isPlay) {
        if (visible) {
            mPresenter.playbackPause();
        } else {
            mCameraCloudVideoOpera.setVisibility(View.GONE);
            mSelectStartTime = 0;
            mSelectEndTime = 0;
            mTimeView.showSelectTimeArea(false);
            if (isPlay) {
                mPresenter.playbackResume();
            }
        }
        mIvFullScreen.setEnabled(!visible);
        mIvFullScreen.setAlpha(!visible ? 1f : 0.5f);
        mTvCameraSpeed.setEnabled(!visible);
        mTvCameraSpeed.setAlpha(!visible ? 1f : 0.5f);

        mTvCameraSpeedFullScreen.setEnabled(!visible);
        mTvCameraSpeedFullScreen.setAlpha(!visible ? 1f : 0.5f);

        mTvMonth.setEnabled(!visible);
        mTvMonth.setAlpha(visible ? 0.5f : 1f);
    }

    @Override
    public void updatePlayBackSpeed(String playBackSpeed) {
        mTvCameraSpeed.setText(playBackSpeed);
        mTvCameraSpeedFullScreen.setText(playBackSpeed);
    }

    @Override
    public void setDeleteAndDownloadEnabled(boolean isEnabled) {
        mCameraVideoController.setChildEnabled(isEnabled, R.id.iv_cloud_delete,R.id.iv_cloud_download);
    }

    @Override
    public void showCameraPlaybackUI() {
        mLoadingImageView.setState(LoadingImageView.STOP_LOADING, null);
        allControllerBtnEnableState(true);
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
    }

    @Override
    public void showToast(int toastText, int type) {
        ToastUtil.showTipToast(this, toastText, type == 0 ? R.drawable.camera_success_tip : (type == 1 ? R.drawable.camera_error_tip : R.drawable.camera_alert_tip));
    }

    @Override
    public void muteView(int type) {
        ImageView imageView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        if (type == 0) {
            mMuteView.setImageResource(R.drawable.camera_unmute);
            imageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_unmute).resourceId);
        } else {
            mMuteView.setImageResource(R.drawable.camera_mute);
            imageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_mute).resourceId);
        }
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> timePieceBeanList, long zeroTimeOfDay) {
        mTimeView.setRecordDataExistTimeClipsList(timePieceBeanList);
    }

    @Override
    public void setCurrentTimeInMillisecond(long seekBarInTime) {
        mTimeView.setCurrentTimeInMillisecond(seekBarInTime);
    }

    /**
     * Playing shows the play icon, allows recording and mute at full alpha, and turns off the time
     * bar's query flag. Paused shows the pause icon, blocks recording and dims mute. After the
     * full-screen bar's play-state update, its snapshot button is always re-enabled, so snapshots
     * stay available while paused.
     */
    @Override
    public void updatePlayUIStatus(boolean isPlaying) {
        if (isPlaying) {
            ImageView childView = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            childView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_play).resourceId);
            childView.setContentDescription("tuya_ipc_playback_play");
            mCameraVideoController.setChildEnabled(true, R.id.iv_cloud_record);
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_play);
            mMuteView.setEnabled(true);
            mMuteView.setAlpha(1.0f);
            mTimeView.setQueryNewVideoData(false);
        } else {
            ImageView childView = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            childView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_pause).resourceId);
            childView.setContentDescription("tuya_ipc_playback_pause");
            mCameraVideoController.setChildEnabled(false, R.id.iv_cloud_record);
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_pause);
            mMuteView.setEnabled(false);
            mMuteView.setAlpha(0.5f);
        }
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(isPlaying);
        mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn).setEnabled(true);
        mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn).setAlpha(1.0f);
    }

    @Override
    public void startRecordRefresh() {
        mTimer.startRecordRefresh(CameraPlaybackActivity.this);
        mMuteView.setEnabled(false);
        mCameraFullScreenOperateLayout.recordState(true);
        mCameraVideoController.recordState(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
    }

    @Override
    public void stopRecordRefresh() {
        mTimer.stopRecordRefresh();
        mMuteView.setEnabled(true);
        mTimer.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.recordState(false);
        mCameraVideoController.recordState(false);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_recode_off");
    }

    @Override
    public void otherControllerBtnEableLiveState(boolean isEable) {
        mCameraVideoController.setChildEnabled(isEable, R.id.iv_cloud_play, R.id.iv_cloud_snapshot);
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(isEable);
        mFullPlayBtn.setEnabled(isEable);
        mTvCameraSpeedFullScreen.setEnabled(isEable);
        mTvCameraSpeedFullScreen.setAlpha(isEable ? 1f : 0.5f);
        mMuteView.setEnabled(isEable);
        mMuteView.setAlpha(!isEable ? 0.5f : 1f);
    }

    @Override
    public void showFormatSDCardDialog() {
        if (mDialog == null) {
            mDialog = DialogUtils.simple2TuyaSmartDialog(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == -1) {
                        mPresenter.formatSDcard();
                        showVideoLoading(LoadingImageView.ERROR_NO_RETRY, R.string.ipc_sdcard_format);
                    }
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            portraitScreen();
        } else {
            fullScreen();
        }
        if (mCameraPhotoLayout != null) {
            mCameraPhotoLayout.setVisibility(View.GONE);
        }
        if (mIvCameraPhoto != null) {
            mIvCameraPhoto.setVisibility(View.GONE);
        }
    }

    private void fullScreen() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        requestVideoLayout(false);
        cameraVideoOperaRl.setVisibility(View.GONE);
        mIvFullScreen.setVisibility(View.GONE);
        mMuteView.setVisibility(View.GONE);
        mTvMonth.setVisibility(View.GONE);
        mCameraVideoController.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFLTimeBarView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.BELOW, 0);
        params.height = DensityUtil.dip2px(46);
        mFLTimeBarView.setLayoutParams(params);
        mPresenter.showFullScreen();
    }

    public void portraitScreen() {
        // Reverses fullScreen. It restores the action bar and the portrait sizing, shows the
        // portrait controls, hides the full-screen overlays and places the time bar 134 dp high
        // below the month label. Passing 0 removes the bottom rule. The visibility changes run
        // only when every listed view is bound.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (findViewById(R.id.action_bar_layout) != null) {
            findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        }
        requestVideoLayout(true);
        if (mCameraVideoController != null && mCameraFullScreenOperateLayout != null
                && cameraVideoOperaRl != null && mIvFullScreen != null
                && mMuteView != null && mTvMonth != null
                && mFullPlayBtn != null && fullToolBar != null &&
                mFLTimeBarView != null) {
            mCameraVideoController.setVisibility(View.VISIBLE);
            mCameraFullScreenOperateLayout.setVisibility(View.GONE);
            mTvCameraSpeedFullScreen.setVisibility(View.GONE);
            cameraVideoOperaRl.setVisibility(View.VISIBLE);
            mIvFullScreen.setVisibility(View.VISIBLE);
            mIvFullScreen.setEnabled(true);
            mMuteView.setVisibility(View.VISIBLE);
            mTvMonth.setVisibility(View.VISIBLE);
            mFullPlayBtn.setVisibility(View.GONE);
            fullToolBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(134));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.BELOW, R.id.dtv_month);
            mFLTimeBarView.setLayoutParams(params);
        }
    }

    /**
     * With the panel shown under the old camera theme, the toolbar turns white with a dark back
     * icon and black title. In every other case it is transparent with a white icon and title.
     */
    private void setPlaybackNoSdcardVisibility(boolean ispanel) {
        playbackNoSdcard.setVisibility(ispanel ? View.VISIBLE : View.GONE);
        if (ispanel && CameraUIThemeUtils.getCurrentThemeResId() == R.style.oldCameraTheme) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, null);
            if (mToolBar != null) {
                mToolBar.setBackgroundColor(Color.WHITE);
            }
            mTBTitleView.setTextColor(Color.BLACK);
        } else {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            if (mToolBar != null) {
                mToolBar.setBackgroundColor(Color.TRANSPARENT);
            }
            mTBTitleView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public String getPageName() {
        return getString(R.string.pps_flashback);
    }

    @Override
    public void onCameraVideoControllerChildClick(int viewId) {
        //播放暂停
        if (viewId == R.id.iv_cloud_play) {
            mPresenter.cameraPlaybackPauseOrResume();
        } else if (viewId == R.id.iv_cloud_snapshot) {
            //快照
            mPresenter.snapshotClick();
        } else if (viewId == R.id.iv_cloud_record) {
            // 录屏
            mPresenter.handleRecordClick();
        } else if (viewId == R.id.iv_cloud_delete) {
            //删除
            showTimeBarSelectView(true);
            mPresenter.deleteCurrentDayPlayback();
        } else if (viewId == R.id.iv_cloud_download) {//下载
            mTimeView.showSelectTimeArea(true);
            mTimeView.setSelectTimeAreaRange(10L, 600L);
            mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
            mCameraCloudVideoOpera.showDownloadView();
            showTimeBarSelectView(true);

        }
    }

    /**
     * Hooks into the video view's lifecycle and taps. onCreated gives the new view to the
     * presenter and configures its view template and mode; taps toggle auto-rotation before the
     * presenter handles them.
     */
    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {

        @Override
        public void onCreated(Object view) {
            mPresenter.generateMonitor(view);
            mVideoView.setEapilViewTemple(mDevId, 4);
            mVideoView.setEapilViewMode(0);
        }

        @Override
        public void videoViewClick() {
            mVideoView.setAutoRotation(autoRotation);
            autoRotation = !autoRotation;
            mPresenter.videoViewClick();
        }
    };

    /**
     * A static class holding a weak reference, so the time bar's listener does not keep a finished
     * activity alive.
     */
    static class OnBarMoveListener implements CloudTimebarView.OnBarMoveListener {

        private WeakReference<CameraPlaybackActivity> activityWeak;

        public OnBarMoveListener(CameraPlaybackActivity playbackActivity) {
            activityWeak = new WeakReference<>(playbackActivity);
        }

        @Override
        public void onBarActionDown() {

        }

        @Override
        public void onBarMove(long startTime, long endTime, long currentTime) {

        }

        @Override
        public void onBarMoveFinish(final long startTime, final long endTime, final long currentTime) {
            if (activityWeak == null || activityWeak.get() == null) {
                return;
            }
            if (-1 == startTime && -1 == endTime && -1 == currentTime) {
                activityWeak.get().mTimeView.setCanQueryData();
                return;
            }
            activityWeak.get().mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    TimePieceBean timePieceBean = new TimePieceBean();
                    timePieceBean.setStartTime((int) startTime);
                    timePieceBean.setPlayTime((int) currentTime);
                    timePieceBean.setEndTime((int) endTime);
                    activityWeak.get().mPresenter.backVideoSeek(timePieceBean);
                    activityWeak.get().mTimeView.setCanQueryData();
                }

                @Override
                public void onContinue() {
                    activityWeak.get().mTimeView.setCanQueryData();
                }
            });

        }
    }

}
