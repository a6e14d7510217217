/*
 * Drives a camera device screen that shows live or recorded video, a control board below it, a
 * time ruler and calendar for recorded footage, and a full-screen landscape mode. The activity is
 * the view half of a presenter pair. User input such as clicks, taps on the video, direction
 * gestures, ruler drags, calendar picks and the menu goes to the presenter, which calls back
 * through the panel-view interface methods to switch loading, error, preview, playback, recording
 * and full-screen layouts. The presenter must exist before any view setup, because the toolbar and
 * view setup read the device name, SDK provider and PTZ support from it. State kept between these
 * callbacks includes the cached layout params for preview and playback, the isAnimation flag and
 * the calendar manager.
 */
package com.tuya.smart.camera.whitepanel.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.presenter.TYCameraPanelPresenter;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.widget.TYControlBoardLayout;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.cmera.uiview.loading.CameraLoadingView;
import com.tuya.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.cmera.uiview.view.CameraControllerToolBar;
import com.tuya.smart.cmera.uiview.view.CameraScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.cmera.uiview.view.PTZPopupWindow;
import com.tuya.smart.cmera.uiview.view.ToolBarTitleView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;
import java.util.Map;

import unnamed.ToastUtil2;
import unnamed.ScreenUtils;

/**
 * Plays three roles at once: click listener for the full-screen, play, back, quality, mute and
 * talk buttons; callback that receives the camera view's created video view; and the panel-view
 * interface the presenter drives.
 */
public class TYCameraPanelActivity extends BaseCameraActivity implements View.OnClickListener, TuyaCameraView.CreateVideoViewCallback, ITYCameraPanelView {
    private TuyaCameraView mCameraView;
    private ImageView mIvFullScreen, mIvCameraPlayBigSelector;
    private TextView mTvRulerTime;
    private ToolBarTitleView mTBtitleView;
    private CameraScreenOperateLayout mCameraScreenOperateLayout;
    private CameraControllerToolBar mRlCameraControllerToolBar;
    /**
     * Cached params for the operate overlay in preview (direct) and playback (back). Each is
     * copied from the overlay's current params on first use and then reused, so later calls keep
     * that first size.
     */
    private RelativeLayout.LayoutParams mCameraDirectLayoutParams = null, mCameraBackLayoutParams = null;
    private View mVCameraScreenTopBar;
    private static final String TAG = "TYCameraPanelActivity";
    private TYControlBoardLayout mControlBoardLayout;
    private RelativeLayout mMonitorVideoLayout;
    private CameraLoadingView mLoadingView;

    /**
     * PTZ control overlay. Its own show flag decides whether it comes back when leaving full
     * screen.
     */
    private PTZPopupWindow mptzWindow;

    private TextView mTvWifiSignal;

    private TYCameraPanelPresenter mPresenter;
    private AlertDialog mDialog;

    /**
     * Consumes every touch by returning true and asks the presenter to react to a tap on the
     * video. It is attached to the loading view only in full screen and removed again on return to
     * the normal layout.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mPresenter.videoViewClick();
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Static theme id shared through Constants. This screen sets 2, and the same value is
        // later passed to the more-settings and upgrade screens.
        Constants.mCurrentThemeId = 2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_tycamera_panel);
        // The presenter is built after super.onCreate and the content view, and before any other
        // setup, because the toolbar and view setup below read the device name, SDK provider and
        // PTZ support from it.
        initPresenter();
        // When the camera is not ready, nothing is wired and the activity finishes. onResume makes
        // the same check, so it also does nothing on that path.
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            // Created after initView and before initPanel. Its two listeners are field
            // initializers, so they are already set when passed here.
            mCalendarManager = new CalendarManager(this);
            mCalendarManager.setOnCalenderShiftListener(mOnCalenderOperateListener);
            mCalendarManager.setOnChooseListener(mOnChooseListener);
            initPanel();
            mPresenter.checkDeviceOnline();
        } else {
            finish();
        }
    }

    @Override
    public void initSystemBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initPanel() {
        // Hands the activity to the control board as both context and panel view, along with the
        // device id, then builds the board's widgets.
        mControlBoardLayout.initControlBoardPresenter(this, this, mPresenter.getDevId());
        mControlBoardLayout.initWidget();
    }


    @Override
    public void initToolbar() {
        super.initToolbar();
        // Status bar color is given as ARGB; the 0xFF alpha keeps it opaque.
        StatusBarCompat.setStatusBarColor(this, 0xFF161823);
        mTBtitleView = (ToolBarTitleView) findViewById(R.id.tb_title_view);
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
        mTBtitleView.showTitleView();
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        // The menu action depends on recording state. While recording, it only offers to stop
        // recording and does not navigate; otherwise it opens the more-settings screen.
        setMenu(R.menu.camera_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (mPresenter.isRecording()) {
                    DialogUtil.createConfirmDialog(TYCameraPanelActivity.this, getString(R.string.point_out),
                            getString(R.string.pps_video_shift_tip), getString(R.string.Confirm),
                            getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button stops recording. The user must tap
                                    // the menu again afterwards to leave.
                                    if (which == AlertDialog.BUTTON_POSITIVE) {
                                        mPresenter.stopVideoRecord();
                                    }
                                }
                            }).show();
                } else {
                    // Panel version 1 opens the older settings screen with a fixed 2; any other
                    // version opens the newer one with the current theme id.
                    if (Constants.mCurrentPanelVersion == 1) {
                        UrlRouterUtils.gotoOldCameraPanelMoreActivity(TYCameraPanelActivity.this, mDevId, 2);
                    } else {
                        UrlRouterUtils.gotoCameraPanelMoreActivity(TYCameraPanelActivity.this, mDevId, Constants.mCurrentThemeId);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Width passed to setTitleLayoutWidth whenever the title view shows its day arrows for
     * playback.
     */
    private static final int TITLE_WIDTH = 170;

    /**
     * 初始化界面布局
     */
    private void initView() {
        mCameraView = (TuyaCameraView) findViewById(R.id.tuya_cameraview);
        mTvRulerTime = (TextView) findViewById(R.id.tv_ruler_time);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        mIvFullScreen.setOnClickListener(this);
        mLoadingView = (CameraLoadingView) findViewById(R.id.lv_video_loading);
        mLoadingView.setRefrechListener(mOnLoadingRefreashListener);
        mTvWifiSignal = (TextView) findViewById(R.id.tv_wifi_signal);
        mIvCameraPlayBigSelector = (ImageView) findViewById(R.id.iv_camera_big_selector);
        mIvCameraPlayBigSelector.setOnClickListener(this);
        findViewById(R.id.iv_camera_back).setOnClickListener(this);
        mVCameraScreenTopBar = findViewById(R.id.rl_camera_full_top_bar);
        mptzWindow = (PTZPopupWindow) findViewById(R.id.camera_ptz_window);
        mCameraScreenOperateLayout = (CameraScreenOperateLayout) findViewById(R.id.camera_screen_operate_layout);
        mCameraScreenOperateLayout.setmOnClickListener(this);
        mCameraScreenOperateLayout.setOnRuleMoveListener(mOnRulerMoveListenr);
        mRlCameraControllerToolBar = (CameraControllerToolBar) findViewById(R.id.rl_camera_controller_tool_bar);
        mControlBoardLayout = (TYControlBoardLayout) findViewById(R.id.rl_panel);
        mMonitorVideoLayout = (RelativeLayout) findViewById(R.id.media_layout);
        mCameraView.setCameraViewCallback(this);
        // The created video view comes back through onCreated, which hands it to the presenter to
        // build the monitor.
        mCameraView.createVideoView(mPresenter.getSdkProvider());
        // Direction gestures on the video are wired only for PTZ-capable devices. Each direction
        // starts a move and onCancel stops it, so a move lasts as long as the gesture.
        if (mPresenter.isSupportPTZ()) {
            mCameraView.supportPTZ();
            mCameraView.supportRenderDirection(new OnRenderDirectionCallback() {
                @Override
                public void onLeft() {
                    mPresenter.startCameraMove(PTZDirection.LEFT);
                }

                @Override
                public void onRight() {
                    mPresenter.startCameraMove(PTZDirection.RIGHT);
                }

                @Override
                public void onUp() {
                    mPresenter.startCameraMove(PTZDirection.UP);
                }

                @Override
                public void onDown() {
                    mPresenter.startCameraMove(PTZDirection.DOWN);
                }

                @Override
                public void onCancel() {
                    mPresenter.stopCameraMove();
                }
            });
        }
        // Sizes the video area before the first layout pass, so the screen starts in the portrait
        // 16:9 shape.
        requestVideoLayout();
    }

    @Override
    public void onCreated(Object view) {
        mPresenter.generateMonitor(view);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    @Override
    public void startCameraMove(PTZDirection direction) {
        mPresenter.startCameraMove(direction);
    }

    @Override
    public void onActionUP() {
        mPresenter.stopCameraMove();
    }


    /**
     * 更新设备名称
     */
    @Override
    public void updateTitle(String name) {
        mTBtitleView.setTitleView(name);
    }

    /**
     * 布局回看/预览.直播 画面
     */
    private void requestVideoLayout() {
        // Height is width times 9 over 16 with integer division. A 1080 px wide screen gives
        // 1080*9/16 = 607, with 607.5 truncated.
        int videoWidth = ScreenUtils.getScreenWidth(TYCameraPanelActivity.this);
        int videoHeight = videoWidth * 9 / 16;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        params.topMargin = 0;
        params.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
        // When the video layout holds just one child, the loading view gets match-parent params so
        // it covers the whole video area.
        if (mMonitorVideoLayout.getChildCount() == 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(layoutParams);
        }
        mMonitorVideoLayout.setLayoutParams(params);
        // The operate overlay gets its own params of the same size and position, so it lies
        // exactly over the video.
        RelativeLayout.LayoutParams cameraBarParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        cameraBarParams.topMargin = 0;
        cameraBarParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
        mCameraScreenOperateLayout.setLayoutParams(cameraBarParams);
        mMonitorVideoLayout.requestLayout();
    }

    private void initPresenter() {
        mPresenter = new TYCameraPanelPresenter(this, mDevId, this);
    }

    /**
     * Set while a panel animation runs. playAni will not start another animation on either
     * animated view until it clears.
     */
    private boolean isAnimation = false;

    /**
     * Runs anim on v and applies visibility when the animation ends. Clicks on the operate
     * layout's buttons are disabled while the animation runs.
     */
    private void playAni(final View v, int anim, final int visibility) {
        final Animation panelInAnimation = AnimationUtils.loadAnimation(this, anim);
        panelInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
                mCameraScreenOperateLayout.setButtonClickState(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When not in full screen, the operate layout is forced visible at the end, so a
                // hide animation there only slides it without hiding it. Other views take the
                // requested visibility.
                if (v.getId() == R.id.camera_screen_operate_layout) {
                    if (!mPresenter.isAllScreenStatus()) {
                        v.setVisibility(View.VISIBLE);
                    } else {
                        v.setVisibility(visibility);
                    }
                } else {
                    v.setVisibility(visibility);
                }
                isAnimation = false;
                mCameraScreenOperateLayout.setButtonClickState(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener is attached first, but if an animation is already running or v is null,
        // nothing starts. The requested visibility change is then dropped as well.
        if (!isAnimation && v != null) {
            v.startAnimation(panelInAnimation);
        }
    }

    @Override
    public void screenToolBarShow(boolean visi) {
        if (visi) {
            playAni(mVCameraScreenTopBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraScreenOperateLayout, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            // The ruler time label is hidden at once rather than animated.
            mTvRulerTime.setVisibility(View.GONE);
            playAni(mVCameraScreenTopBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraScreenOperateLayout, R.anim.camera_push_down_out, View.GONE);
        }
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // Judged by the top bar alone; the operate layout's visibility is not checked.
        return mVCameraScreenTopBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void muteView(int muteValue, boolean isAnim) {
        // Any non-zero value counts as muted.
        boolean mute = muteValue != 0;
        SharedPreferencesUtil prf = new SharedPreferencesUtil(this, mDevId);
        // -1 is the default when the key was never stored.
        int count = prf.getIntValue("hardwareCapability_count", -1);
        int hardwarCapability = prf.getIntValue("hardwareCapability", -1);
        mCameraScreenOperateLayout.setHardwarCapability(count, hardwarCapability);
        // The mute control is removed when count is 1 or -1 and capability is 2 or -1. For
        // example, count -1 with capability 2 removes it, while count 2 with capability 2 keeps
        // it. The values are handed to the layout before this check either way.
        if (((count == 1 || count == -1) && (hardwarCapability == 2 || hardwarCapability == -1))) {
            mCameraScreenOperateLayout.removeMutePreview();
            return;
        }
        // Full screen updates the mute button there, optionally animated. The normal layout sets
        // the preview mute button's selected state and shows it.
        if (mPresenter.isAllScreenStatus()) {
            mCameraScreenOperateLayout.updateMuteStatus(mute, isAnim);
            mCameraScreenOperateLayout.mutePreviewShowImageView();
        } else {
            mCameraScreenOperateLayout.setMutePreviewImageSelected(mute);
            mCameraScreenOperateLayout.mutePreviewShowImageView();
            mCameraScreenOperateLayout.showMutePreview();
        }
    }

    @Override
    public void onClick(View v) {

        if (R.id.iv_full_screen == v.getId()) {
            // Only requests landscape orientation. The resulting configuration change is handed to
            // the presenter in onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.tv_quality == v.getId()) {
            // The loading indicator is shown before the presenter is asked to change clarity.
            mCameraScreenOperateLayout.qualityShowLoading();
            mPresenter.setVideoClarity();
        } else if (R.id.iv_camera_big_selector == v.getId() || R.id.iv_camera_play_screen == v.getId()) {
            mPresenter.videoPlaybackClick();
        } else if (R.id.iv_camera_back == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.iv_camera_mute_preview_screen == v.getId()) {
            mCameraScreenOperateLayout.mutePreviewShowLoading();
            mPresenter.setMuteValue();
        } else if (R.id.iv_camera_speak_screen == v.getId()) {
            // Talkback starts only when requestPermission returns true. For request code 11, the
            // result handler below only toasts on denial and never starts talkback, so after
            // granting the user taps again.
            if (PermissionChecker.requestPermission(this,
                    Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)) {
                mPresenter.talkBackClick();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter receives every configuration change, including the rotations requested by
        // the full-screen and back buttons.
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void changeBtTalkbackStatus(boolean enableTalkback) {
        mCameraScreenOperateLayout.setTalkBackStatusFullScreen(enableTalkback);
    }

    @Override
    public void screenViewShift(boolean isOriginStatu) {
        requestScreenLayout(isOriginStatu);
    }

    /**
     * 调整布局
     *
     * @param isOriginStatu true 恢复竖屏布局，false 全屏
     */
    private void requestScreenLayout(boolean isOriginStatu) {
        if (isOriginStatu) {
            //退出全屏时，显示state bar
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
            // Tap forwarding from the loading view is wanted only in full screen, so it is removed
            // here.
            mLoadingView.setOnTouchListener(null);
            mVCameraScreenTopBar.setVisibility(View.GONE);
            mControlBoardLayout.setVisibility(View.VISIBLE);
            // Recomputes the same 16:9 size as requestVideoLayout; for example, a 720 px width
            // gives a 405 px height.
            int videoWidth = ScreenUtils.getScreenWidth(TYCameraPanelActivity.this);
            int videoHeight = videoWidth * 9 / 16;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            params.width = videoWidth;
            params.height = videoHeight;
            params.topMargin = 0;
            params.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            mMonitorVideoLayout.setLayoutParams(params);
            mIvFullScreen.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.showScreenOrigin();
            // Live shows the quality button and asks the presenter for the wifi reading. Playback
            // hides quality and the wifi label and brings the ruler back.
            if (mPresenter.playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mTvRulerTime.setVisibility(View.GONE);
                mCameraScreenOperateLayout.showQuality();
                mPresenter.displayWifi();
            } else {
                mCameraScreenOperateLayout.removeQuality();
                // Playback restores the taller params cached by showPlaybackUI, so the ruler space
                // below the video comes back. If playback started in full screen they are built here.
                if (mCameraBackLayoutParams == null) {
                    mCameraBackLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
                    mCameraBackLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
                    mCameraBackLayoutParams.height += DensityUtil.dip2px(55.0F);
                }
                mCameraScreenOperateLayout.setLayoutParams(mCameraBackLayoutParams);
                mCameraScreenOperateLayout.showPlayBack();
                mCameraScreenOperateLayout.rulerSet();
                mTvWifiSignal.setVisibility(View.GONE);
            }
            // The PTZ window returns only if showPTZDialog marked it shown; the full-screen branch
            // always hides it.
            if (mptzWindow != null && mptzWindow.isShow()) {
                mptzWindow.setVisibility(View.VISIBLE);
            }
            mCameraScreenOperateLayout.setVisibility(View.VISIBLE);
        } else {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            View childAt = contentView.getChildAt(0);
            // Lets the content lay out under the status bar area, together with the full-screen
            // flag set below.
            childAt.setFitsSystemWindows(false);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
            mLoadingView.setOnTouchListener(mOnTouchListener);
            mVCameraScreenTopBar.setVisibility(View.VISIBLE);
            mControlBoardLayout.setVisibility(View.GONE);
            // The video area fills the whole window. The same params object is then given to the
            // operate overlay, so both cover the screen.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            mMonitorVideoLayout.setLayoutParams(params);
            mIvFullScreen.setVisibility(View.GONE);
            mTvWifiSignal.setVisibility(View.GONE);
            if (mptzWindow != null) {
                mptzWindow.setVisibility(View.GONE);
            }
            mCameraScreenOperateLayout.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.setLayoutParams(params);
            // updateView and setScreenFull take opposite flags in the two modes: live gets
            // updateView(true) and setScreenFull(false), playback the reverse.
            if (mPresenter.playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mCameraScreenOperateLayout.removeQuality();
                mCameraScreenOperateLayout.updateView(true);
                mCameraScreenOperateLayout.setScreenFull(false);
            } else {
                mCameraScreenOperateLayout.updateView(false);
                mCameraScreenOperateLayout.setScreenFull(true);
            }
        }
        // Both views are laid out again after either branch so the new params take effect.
        mMonitorVideoLayout.requestLayout();
        mCameraScreenOperateLayout.requestLayout();
    }

    @Override
    public void setClarityView(int clarity) {
        // Clarity 4 shows the HD label; every other value shows the standard label.
        if (clarity == 4) {
            mCameraScreenOperateLayout.setQualityText(getString(R.string.pps_hd));
        } else {
            mCameraScreenOperateLayout.setQualityText(getString(R.string.pps_standard));
        }
        mCameraScreenOperateLayout.showQualityText();
        mCameraScreenOperateLayout.qualitySetBackgroundRes(R.drawable.camera_shape_vedio_quality);
        // In full screen the quality button stays hidden; only the normal layout shows it.
        if (!mPresenter.isAllScreenStatus()) {
            mCameraScreenOperateLayout.showQuality();
        }
    }

    @Override
    public void updateWifiSignal(String signal) {
        String signalResult = "";
        // A null or empty signal hides the label.
        if (TextUtils.isEmpty(signal)) {
            mTvWifiSignal.setVisibility(View.GONE);
            return;
        } else {
            // Outside live mode in the normal layout, the method returns without touching the
            // label's visibility, so the label keeps whatever state the layout switch left.
            if (mPresenter.playMode() != ICameraP2P.PLAYMODE.LIVE || mPresenter.isAllScreenStatus()) {
                return;
            }

            int wifiSignal;
            try {
                // Examples: "75" gives "75%", "-60" gives "-60dBm", "0" gives "0dBm" and "120"
                // gives nothing. A non-numeric string is swallowed by the catch and also leaves
                // the result empty, which hides the label.
                wifiSignal = Integer.parseInt(signal);

                // 99 及以上不显示；正数为百分比，其余为 dBm
                if (wifiSignal < 99) {
                    if (wifiSignal > 0) {
                        signalResult = wifiSignal + "%";
                    } else {
                        signalResult = wifiSignal + "dBm";
                    }
                }
            } catch (NumberFormatException e) {
            }
            if (TextUtils.isEmpty(signalResult)) {
                mTvWifiSignal.setVisibility(View.GONE);
            } else {
                // The label text is the localized prefix, two spaces, then the formatted value.
                mTvWifiSignal.setText(getString(R.string.ipc_panel_netstatus_signal) + "  " + signalResult);
                mTvWifiSignal.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void startRecordRefresh(ICameraP2P.PLAYMODE mode) {
        // While recording, the mute, full-screen, ruler and quality controls are hidden;
        // stopRecordRefresh restores them.
        mCameraScreenOperateLayout.removeMutePreview();
        mIvFullScreen.setVisibility(View.GONE);
        mRlCameraControllerToolBar.setPlayMode(mode.getValue());
        mRlCameraControllerToolBar.startRecordRefresh();
        mCameraScreenOperateLayout.removeRuler();
        mCameraScreenOperateLayout.removeQuality();
    }

    @Override
    public void stopRecordRefresh() {
        mCameraScreenOperateLayout.showMutePreview();
        mIvFullScreen.setVisibility(View.VISIBLE);
        mRlCameraControllerToolBar.stopRecordRefresh();
        // Playback gets the ruler back; live gets the quality button back.
        if (mPresenter.playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            mCameraScreenOperateLayout.showRuler();
        } else {
            mCameraScreenOperateLayout.showQuality();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty result array, as with a cancelled request, counts as denied. Code 10
                // toasts the pps_not_storage message and code 11 the pps_not_recording one;
                // neither retries the action.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil2.shortToast(this, getString(R.string.pps_not_storage));
                }
                break;
            case 11:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil2.shortToast(this, getString(R.string.pps_not_recording));
                }
                break;
            default:
        }
    }

    /**
     * Created in onCreate only when the camera is ready; it stays null otherwise.
     */
    private CalendarManager mCalendarManager;

    @Override
    public CalendarManager getCalendManager() {
        return mCalendarManager;
    }

    @Override
    public void updateRecordTime(String time) {
        mRlCameraControllerToolBar.updateRecordTime(time);
    }

    @Override
    public void setCalanderManageDate(int year, int month, int day) {
        mCalendarManager.setCurrentSelectedDay(year, month, day);
    }

    @Override
    public void showCalander() {
        // Queries the presenter for the year and month the calendar currently shows.
        mPresenter.showBackDataCalender(mCalendarManager.getCurYear(), mCalendarManager.getCurMonth());

    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> value, long time) {
        // Order matters: the pieces are set first, then the scale position at time, then rulerSet
        // applies them.
        mCameraScreenOperateLayout.updateRulerView(value);
        mCameraScreenOperateLayout.updateCurrentRulerViewScale(time);
        mCameraScreenOperateLayout.rulerSet();
    }

    @Override
    public void updateTemperatureSignal(String temperature) {
        // Enables temperature support on the toolbar on every call before showing the text;
        // updateHumiditySignal does the same for humidity.
        mRlCameraControllerToolBar.isSupportTemperature(true);
        mRlCameraControllerToolBar.showTemperature(temperature);
    }

    @Override
    public void updateHumiditySignal(String humidity) {
        mRlCameraControllerToolBar.isSupportHumidity(true);
        mRlCameraControllerToolBar.showHumdity(humidity);
    }

    @Override
    public void showPlaybackUI() {
        // The title shows its day arrows: left asks the presenter for the previous day, right for
        // the next day.
        mTBtitleView.showAllView();
        mRlCameraControllerToolBar.showPlayback();
        StatusBarCompat.setTitleLayoutWidth(mTBtitleView, TITLE_WIDTH);
        mTBtitleView.setOnLeftArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryBypreDay();
            }
        });
        mTBtitleView.setOnRightArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryNextDay();
            }
        });
        mCameraScreenOperateLayout.removeQuality();
        // In the normal layout, the overlay gets params 55 dp taller than its current ones to make
        // room for the ruler; these are built on the first call and reused. In full screen, only
        // the full-screen flag is set.
        if (!mPresenter.isAllScreenStatus()) {
            if (mCameraBackLayoutParams == null) {
                mCameraBackLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
                mCameraBackLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
                mCameraBackLayoutParams.height += DensityUtil.dip2px(55.0F);
            }
            mCameraScreenOperateLayout.setLayoutParams(mCameraBackLayoutParams);
            mTvRulerTime.setVisibility(View.GONE);
            mCameraScreenOperateLayout.showMutePreview();
            mIvFullScreen.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.removeQuality();
            mCameraScreenOperateLayout.showPlayBack();
            mCameraScreenOperateLayout.showRuler();
        } else {
            mCameraScreenOperateLayout.setScreenFull(true);
        }
    }

    @Override
    public void updatePlayUIStatus(boolean isPlay) {
        // The big play selector is shown only while paused. Its selected state and the overlay's
        // play button both follow isPlay.
        if (isPlay) {
            mIvCameraPlayBigSelector.setVisibility(View.GONE);
        } else {
            mIvCameraPlayBigSelector.setVisibility(View.VISIBLE);
        }
        mIvCameraPlayBigSelector.setSelected(isPlay);
        mCameraScreenOperateLayout.updatePlayStatus(isPlay);
    }

    @Override
    public void showFormatSDCardDialog() {
        // The dialog is built once and reused, so repeated SD card errors show the same instance.
        if (null == mDialog) {
            mDialog = DialogUtils.simple2TuyaSmartDialog(
                    this,
                    getResources().getString(R.string.ipc_sdcard_state_abnormal_tip),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive answer formats the card, then shows the loading
                            // view in state 2 with the formatting message.
                            if (which == AlertDialog.BUTTON_POSITIVE) {
                                mPresenter.formatSDcard();
                                togglevideoLoading(2, getString(R.string.ipc_sdcard_format));
                            }
                        }
                    });
        }

        mDialog.show();
    }

    @Override
    public void versionCheckSuccCallback(String newVersion, UpgradeInfoBean upgradeInfo) {
        // Upgrade type 2 passes null as the cancel label and false for the flag after it; any
        // other type gets a cancel label and true. Confirm opens the OTA screen with the current
        // theme id.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.firmware_has_upgrade_title),
                getString(R.string.new_version_title, newVersion) + "\n" + upgradeInfo.getDesc(),
                getString(R.string.firmware_upgrade_now),
                2 == upgradeInfo.getUpgradeType() ? null : getString(R.string.cancel),
                2 != upgradeInfo.getUpgradeType(), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        UrlRouterUtils.gotoOTAPanel(TYCameraPanelActivity.this, mDevId, Constants.mCurrentThemeId);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    public void hidePlaybackUI(int errorMessageId, int errorStatus) {
        // errorStatus overrides the given message: 4 gives the format message, 5 the no-card
        // message, and 2 the no-card message plus the format dialog. Other statuses keep
        // errorMessageId and show the full title with its arrows and width.
        if (4 == errorStatus) {
            errorMessageId = R.string.ipc_status_sdcard_format;
        } else if (5 == errorStatus) {
            errorMessageId = R.string.ipc_status_nosdcard;
        } else if (2 == errorStatus) {
            errorMessageId = R.string.ipc_status_nosdcard;
            // 展示格式化 SD 卡弹窗
            showFormatSDCardDialog();
        } else {
            mTBtitleView.showAllView();
            StatusBarCompat.setTitleLayoutWidth(mTBtitleView, TITLE_WIDTH);
        }
        // The day arrows are wired in every case, including statuses 2, 4 and 5, where the title
        // was not switched to show them.
        mRlCameraControllerToolBar.showPlayback();
        mTBtitleView.setOnLeftArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryBypreDay();
            }
        });
        mTBtitleView.setOnRightArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playbackDataInqueryNextDay();
            }
        });
        mCameraScreenOperateLayout.removeMutePreview();
        mIvFullScreen.setVisibility(View.GONE);
        mCameraScreenOperateLayout.removeQuality();
        mTvRulerTime.setVisibility(View.GONE);
        mIvCameraPlayBigSelector.setVisibility(View.GONE);
        // -1 falls back to the no-records-today message; for example, status 3 with id -1 shows
        // that text.
        if (errorMessageId != -1) {
            mLoadingView.setErrorMsg(getResources().getString(errorMessageId));
        } else {
            mLoadingView.setErrorMsg(getResources().getString(R.string.ipc_playback_no_records_today));
        }
        // State 2 with the retry button hidden and the refresh listener cleared, so this error
        // offers no retry.
        mLoadingView.setState(2);
        mLoadingView.setErrorTextBtnVisibility(View.GONE);
        mLoadingView.setRefrechListener(null);
        mCameraScreenOperateLayout.removeRuler();
    }

    @Override
    public void showPlaybackOverUI(int overTipId) {
        // Same error look as hidePlaybackUI, but the ruler and title handlers are left as they
        // were and the overlay's play button shows paused.
        mCameraScreenOperateLayout.removeMutePreview();
        mIvFullScreen.setVisibility(View.GONE);
        mCameraScreenOperateLayout.removeQuality();
        mTvRulerTime.setVisibility(View.GONE);
        mIvCameraPlayBigSelector.setVisibility(View.GONE);
        mLoadingView.setErrorMsg(getResources().getString(overTipId));
        mLoadingView.setState(2);
        mLoadingView.setErrorTextBtnVisibility(View.GONE);
        mLoadingView.setRefrechListener(null);
        mCameraScreenOperateLayout.updatePlayStatus(false);
    }

    @Override
    public void showPreviewUI() {
        // Normal layout: the title shows without day arrows (their listeners are cleared), preview
        // params are copied once and reused, and the mute, full-screen and quality controls are
        // shown. Full screen hides the title and sets the live full-screen flag.
        if (!mPresenter.isAllScreenStatus()) {
            mTBtitleView.showTitleView();
            mTBtitleView.setVisibility(View.VISIBLE);
            mTBtitleView.setOnLeftArrowClickListener(null);
            mTBtitleView.setOnRightArrowClickListener(null);
            if (mCameraDirectLayoutParams == null) {
                mCameraDirectLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
                mCameraDirectLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            }
            mCameraScreenOperateLayout.setLayoutParams(mCameraDirectLayoutParams);
            mCameraScreenOperateLayout.showDirect();
            mCameraScreenOperateLayout.showMutePreview();
            mIvFullScreen.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.showQuality();
        } else {
            mTBtitleView.setVisibility(View.GONE);
            mCameraScreenOperateLayout.setScreenFull(false);
        }
    }

    @Override
    public void hidePreviewUI(int errorMessageId) {
        // Unlike the playback and offline errors, this one keeps the retry button and reattaches
        // the refresh listener, so a tap calls the presenter's refresh.
        mCameraScreenOperateLayout.removeMutePreview();
        mCameraScreenOperateLayout.removeQuality();
        mIvFullScreen.setVisibility(View.GONE);
        mLoadingView.setErrorMsg(getString(errorMessageId));
        mLoadingView.setState(2);
        mLoadingView.setErrorTextBtnVisibility(View.VISIBLE);
        mLoadingView.setRefrechListener(mOnLoadingRefreashListener);
    }

    @Override
    public void updateCalender(Map<String, List<String>> monthTimeLists) {
        // Ends the query mode that a month change switched on, then adds the usable days from the
        // map.
        mCalendarManager.setQuery(false);
        mCalendarManager.addUsableDays(monthTimeLists);
    }

    @Override
    public void togglevideoLoading(int state, String msg) {
        // State is passed through as given; the SD card format path uses it with state 2.
        mLoadingView.setLoadingMsg(msg);
        mLoadingView.setState(state);
    }

    @Override
    public void noDeviceOnline() {
        // The offline error offers no retry and also hides the wifi label.
        mLoadingView.setErrorMsg(getResources().getString(R.string.equipment_offline));
        mLoadingView.setState(2);
        mLoadingView.setErrorTextBtnVisibility(View.GONE);
        mLoadingView.setRefrechListener(null);
        mTvWifiSignal.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when the camera is not ready. When checkCameraChime returns true, the
        // presenter's onResume is not called; the toolbar's play mode is refreshed either way.
        if (mPresenter.checkCameraInit()) {
            if (!mPresenter.checkCameraChime()) {
                mPresenter.onResume();
            }
            mRlCameraControllerToolBar.setPlayMode(mPresenter.playMode().getValue());
        }
    }

    @Override
    public void gotoCameraChimeActivity() {
        // Opens the bell type screen for this device with request code 910.
        CameraSelectBellTypeActivity.gotoSelectBellTypeActivity(mPresenter.getDevId(), this, 910);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the base class.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showPTZDialog() {
        // Marks the window as shown, so the normal layout restores it after full screen. A new
        // touch listener replaces the old one on every call.
        mptzWindow.setVisibility(View.VISIBLE);
        mptzWindow.setShow(true);
        mptzWindow.bringToFront();
        mptzWindow.setmPtzLisenter(new NewUIPTZControlView.OnPTZTouchLisenter() {
            @Override
            public void onLeft() {
                mPresenter.startCameraMove(PTZDirection.LEFT);
            }

            @Override
            public void onRight() {
                mPresenter.startCameraMove(PTZDirection.RIGHT);
            }

            @Override
            public void onUp() {
                mPresenter.startCameraMove(PTZDirection.UP);
            }

            @Override
            public void onDown() {
                mPresenter.startCameraMove(PTZDirection.DOWN);
            }

            @Override
            public void onTouchEventUp() {
                mPresenter.stopCameraMove();
            }
        });
    }

    /**
     * Month changes put the calendar into query mode and ask the presenter to update its cache,
     * passing true for the previous month and false for the next.
     */
    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {
        @Override
        public void onPreMonthClick(int y, int m) {
            mCalendarManager.setQuery(true);
            mPresenter.updateCache(y, m, true);
        }

        @Override
        public void onNextMonthClick(int y, int m) {
            mCalendarManager.setQuery(true);
            mPresenter.updateCache(y, m, false);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void onTodayClick() {
            // Uses the calendar manager's current year, month and day.
            mPresenter.chooseCalenderData(mCalendarManager.getCurYear(), mCalendarManager.getCurMonth(), mCalendarManager.getCurDay());
        }

    };

    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onSingleChoose(int year, int month, int day,
                                   boolean hasCanChoose, int type, int checkDayType) {
            // A day reaches the presenter only when hasCanChoose is false; true does nothing here.
            if (!hasCanChoose) {
                mPresenter.chooseCalenderData(year, month, day);
            }
        }
    };

    private CameraLoadingView.OnRefreshListener mOnLoadingRefreashListener = new CameraLoadingView.OnRefreshListener() {
        @Override
        public void refresh() {
            if (null != mPresenter) {
                mPresenter.refresh();
            }
        }
    };

    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListenr = new CloudTimebarView.OnBarMoveListener() {

        @Override
        public void onBarMove(long startTime, long endTime, long time) {
            // -1 hides the label; any other time is formatted and shown while the bar moves.
            if (time != -1) {
                mTvRulerTime.setVisibility(View.VISIBLE);
                String strTime = DateUtils.timeFormat(time);
                mTvRulerTime.setText(strTime);
            } else {
                mTvRulerTime.setVisibility(View.GONE);
            }

        }

        @Override
        public void onBarMoveFinish(long startTime, long endTime, long time) {
            // Each long is narrowed with an int cast that keeps only the low 32 bits, so only
            // values within int range reach the seek unchanged.
            TimePieceBean bean = new TimePieceBean();
            bean.setStartTime((int) startTime);
            bean.setPlayTime((int) time);
            bean.setEndTime((int) endTime);
            mPresenter.backVideoSeek(bean);
            mTvRulerTime.setVisibility(View.GONE);
            // hideOperateAction is called after the seek, and removeHideOperateAction when a drag
            // starts, so the two pair up around each drag.
            mPresenter.hideOperateAction();
        }

        @Override
        public void onBarActionDown() {
            mPresenter.removeHideOperateAction();
        }
    };

    @Override
    public String getPageName() {
        return TAG;
    }
}
