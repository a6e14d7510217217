/*
 * Shows the live view of one camera and its controls, in portrait and in full-screen landscape.
 * Touches, menu picks and lifecycle events go to CameraPanelPresenter, and the presenter calls
 * back through the ICameraPanelView methods here to redraw the views. onCreate must build the
 * presenter before any view lookup, and it finishes the screen without building views when the
 * presenter's camera check fails. Rotation goes from onConfigurationChanged to the presenter and
 * back into screenViewConfigurationChanged, which picks portraitScreen or fullScreen. The flags
 * isSirenClick, isSpeakLongClick and isAnimation link the menu, the talk button and the animated
 * bars.
 */
package com.tuya.smart.camera.blackpanel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.fragment.CameraCloudPlatformFragment;
import com.tuya.smart.camera.blackpanel.presenter.CameraPanelPresenter;
import com.tuya.smart.camera.blackpanel.utils.MenuPopUtil;
import com.tuya.smart.camera.blackpanel.view.ICameraPanelView;
import com.tuya.smart.camera.blackpanel.view.RecordDialogConfirmCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.loading.LoadingItemView;
import com.tuya.smart.camera.uiview.tab.TabViewLayout;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.uiview.view.CallingLayout;
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.CameraFullToolBar;
import com.tuya.smart.camera.uiview.view.ChronometerLayout;
import com.tuya.smart.camera.uiview.view.FlickerImageView;
import com.tuya.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.camera.uiview.view.PhotoLayout;
import com.tuya.smart.camera.uiview.view.RippleGroupView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ServiceManager;
import unnamed.ToastUtil2;
import unnamed.ScreenUtils;

/**
 * Activity that acts as the view side of CameraPanelPresenter and also receives, through
 * rxOnClick, every click registered with RXClickUtils.
 */
public class CameraPanelActivity extends BaseCameraActivity implements ICameraPanelView, RXClickUtils.IRxCallback {

    private static final String TAG = "CameraPanelActivity";

    /**
     * Created in initPresenter before anything else in onCreate; the view callbacks and listeners
     * below call it without a null check.
     */
    private CameraPanelPresenter mPresenter;
    private ImageView mCameraIvOverlay;
    private FlickerImageView mIvCameraPhoto;
    private CameraFullToolBar mFullToolBar;
    private TextView mTvWifiSignal;
    private CallingLayout callingLayout;

    private NewUIPTZControlView mFullPtzView;
    private RippleGroupView mRipSpeaking;
    private LoadingImageView mLoadingImageView;
    private TabViewLayout mTabViewLayout;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private MobileNetworkTipLayout mobileNetworkTipLayout;
    private MobileNetworkTipLayout lowElectricTipLayout;
    private LoadingItemView mIvCameraClarity;
    private ChronometerLayout mTimerLayout;
    private ConstraintLayout cameraVideoOperaCL;
    private LinearLayout cameraBottomLl;
    private LinearLayout guideLl;
    private FrameLayout actionBarFl;
    private ImageView fullScreenSpeakView;
    private TextView mTBTitleView;
    private MenuItem stateItem;
    /**
     * Siren icon animation, reloaded from resources on every onPrepareOptionsMenu; startSignalPlay
     * and stopSignalPlay act on whichever instance was loaded last.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Kept after initView so destroyPanel can reach the same transaction that added the cloud
     * platform fragment.
     */
    private FragmentTransaction fragmentTransaction;
    private CameraCloudPlatformFragment cameraCloudPlatformFragment;
    /**
     * Filled lazily by getCameraFloatWindowService; stays null while the service manager returns
     * no implementation, and each caller checks for that.
     */
    private AbsCameraFloatWindowService mCameraFloatWindowService;

    /**
     * 是否是第一次显示低电量提示
     */
    private boolean isShowLowElectricTip;
    /**
     * 是否是第一次显示网络提示
     */
    private boolean isShowNetTip;

    /**
     * Mirrors the last allControllerBtnEnableState value; it gates the siren menu item and sets
     * its enabled state and alpha when the menu is prepared.
     */
    private boolean isSirenClick;
    /**
     * Guard for destroyPanel: the first call removes the fragment, and every later call forwards
     * onDestroy to the presenter.
     */
    private boolean isDestroyed = false;
    private PhotoLayout mCameraPhotoLayout;

    private View muteView;
    private View snapView;
    private View speakView;
    private View recordView;
    private View fullView;
    private TuyaCameraView mVideoView;

    /**
     * True from a push-to-talk long press until the finger lifts; the touch listeners stop talking
     * only when it is set, and the overflow menu is ignored while it is set.
     */
    private boolean isSpeakLongClick;

    /**
     * Attached to the landscape PTZ pad only when PTZ is supported and the controls are enabled;
     * each press sends one direction and lifting the finger stops movement.
     */
    private NewUIPTZControlView.OnPTZTouchLisenter ptzTouchLisenter = new NewUIPTZControlView.OnPTZTouchLisenter() {
        @Override
        public void onLeft() {
            mPresenter.setPointDirection(PTZDirection.LEFT);
        }

        @Override
        public void onRight() {
            mPresenter.setPointDirection(PTZDirection.RIGHT);
        }

        @Override
        public void onUp() {
            mPresenter.setPointDirection(PTZDirection.UP);
        }

        @Override
        public void onDown() {
            mPresenter.setPointDirection(PTZDirection.DOWN);
        }

        @Override
        public void onTouchEventUp() {
            mPresenter.stopPTZ();
        }
    };
    /**
     * Set by playAni's listener while an animation runs; playAni drops new requests until it
     * clears.
     */
    private boolean isAnimation = false;
    /*
     Player operation callback
     */
    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object surfaceView) {
            mPresenter.generateMonitor(surfaceView);
        }

        @Override
        public void videoViewClick() {
            mPresenter.videoViewClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme id 1 is stored before the base onCreate; the navigation calls below read it back
        // through getCurrentThemeId().
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_panel);
        // The presenter must exist before checkCameraInit and before initToolbar, which reads the
        // device name from it.
        initPresenter();
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
        } else {
            // In this branch no toolbar or views are set up; the activity just finishes.
            finish();
        }
        AudioUtils.getModel(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The panel takes over from any floating player: when a float window service exists, its
        // window is closed each time the activity starts.
        if (getCameraFloatWindowService() != null) {
            getCameraFloatWindowService().closeFloatWindow();
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        actionBarFl = findViewById(R.id.action_bar_layout);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
        mTBTitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBTitleView.setText(mPresenter.getDeviceName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        // The title is shown in mTBTitleView, so the toolbar's own title is blanked.
        getToolBar().setTitle("");
        setSupportActionBar(getToolBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camera_panel_menu_toolbar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // stateItem and animationDrawable are reassigned on every prepare, so later siren updates
        // act on the icon loaded here.
        stateItem = menu.findItem(R.id.action_state);
        animationDrawable = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.camera_station_signal_animation);
        stateItem.setIcon(animationDrawable);
        // The controls may have been enabled before the menu was prepared: the item follows them.
        stateItem.setEnabled(isSirenClick);
        // 255 is full opacity; 102 is 40% of 255 and marks the item as disabled.
        animationDrawable.setAlpha(isSirenClick ? 255 : 102);
        if (mPresenter != null) {
            // The siren item is shown only when the presenter reports siren support.
            stateItem.setVisible(mPresenter.isSupportAlertSiren());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_qrcode) {
            // While push-to-talk is held, the overflow popup is not opened.
            if (isSpeakLongClick) {
                return true;
            }
            MenuPopUtil popUtil = new MenuPopUtil();
            // A new popup is built on each tap; the two flags decide whether the sleep and
            // multi-view entries appear.
            popUtil.showPopWindow(
                    this, mToolBar, mPresenter.issupportSleep(),
                    mPresenter.isShowMultiView(),
                    new MenuPopUtil.MenuItemCallback() {
                        @Override
                        public void reviewCall() {
                            // Every popup entry runs its action inside checkRecordingAction, so it
                            // acts only when the presenter calls onConfirm.
                            mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // keepConnect is called before opening playback and settings;
                                    // the message, photo, privacy and multi-view entries do not
                                    // call it.
                                    mPresenter.keepConnect();
                                    UrlRouterUtils.gotoCameraPlaybackActivity(CameraPanelActivity.this, mDevId);
                                }
                            });
                        }

                        @Override
                        public void messageCall() {
                            mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    UrlRouterUtils.gotoCameraMessageCenter(CameraPanelActivity.this, mDevId, null);
                                }
                            });
                        }

                        @Override
                        public void setCall() {
                            mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    mPresenter.keepConnect();
                                    UrlRouterUtils.gotoCameraPanelMoreActivity(
                                            CameraPanelActivity.this,
                                            mDevId,
                                            CameraUIThemeUtils.getCurrentThemeId());
                                }
                            });
                        }

                        @Override
                        public void photoCall() {
                            mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    UrlRouterUtils.gotoLocalVideoPhoto(CameraPanelActivity.this,
                                            mDevId,
                                            CameraUIThemeUtils.getCurrentThemeId());
                                }
                            });
                        }

                        @Override
                        public void privacyCall() {
                            mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // Sleep mode can only be toggled while the device is online;
                                    // otherwise an offline toast is shown.
                                    if (isDeviceOnline()) {
                                        mPresenter.deviceSleepClick();
                                    } else {
                                        ToastUtil.showTipToast(AppUtils.getContext(),
                                                R.string.equipment_offline,
                                                R.drawable.camera_alert_tip);
                                    }
                                }
                            });
                        }

                        @Override
                        public void multiviewCall() {
                            mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // Request code 10000 matches onActivityResult, which pauses
                                    // and shows mute when this screen returns.
                                    UrlRouterUtils.gotoCameraMultiPanelActivity(CameraPanelActivity.this,
                                            mDevId,
                                            null,
                                            10000);
                                }
                            });
                        }
                    });

        } else if (item.getItemId() == R.id.action_state) {
            // The siren toggle does nothing until allControllerBtnEnableState(true) has run.
            // Turning the siren off is immediate, but turning it on needs a confirmation dialog.
            if (!isSirenClick) {
                return true;
            }
            if (mPresenter.isOpenAlertSiren()) {
                mPresenter.requestAlertSiren(false);
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(this,
                        getString(R.string.ipc_alert_siren_dialog), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.requestAlertSiren(true);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
        } else {
            // Every other item, the home arrow included, goes through onBackPressed and so through
            // the recording check.
            onBackPressed();
        }
        return true;
    }

    private boolean isDeviceOnline() {
        return mPresenter.isDeviceOnline();
    }

    /**
     * Order matters: the video view, loading view, photo view and bottom bar must all be found
     * before requestVideoLayout(true), which sets their layout params.
     */
    private void initView() {
        guideLl = findViewById(R.id.guide_ll);
        mFullPtzView = findViewById(R.id.camera_full_ptz);
        mRipSpeaking = findViewById(R.id.camera_rgv_single_speaking);
        mIvCameraPhoto = findViewById(R.id.camera_iv_photo);
        mTvWifiSignal = findViewById(R.id.camera_tv_wifi);
        mFullToolBar = findViewById(R.id.camera_full_screen_too_bar);
        mCameraPhotoLayout = findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = findViewById(R.id.camera_network_layout);
        lowElectricTipLayout = findViewById(R.id.camera_low_electric_layout);
        // Clicks registered through RXClickUtils with this activity all arrive in rxOnClick,
        // dispatched by view id.
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        initCameraFulltoolBar();
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        mTimerLayout = findViewById(R.id.camera_record_ly);
        cameraVideoOperaCL = findViewById(R.id.camera_video_opera_cl);
        mIvCameraClarity = findViewById(R.id.iv_camera_clarity);
        RXClickUtils.clickView(mIvCameraClarity, this);
        mCameraIvOverlay = findViewById(R.id.camera_iv_overlay);
        // The float window button is shown and made clickable only when a float window service
        // exists.
        if (getCameraFloatWindowService() != null) {
            mCameraIvOverlay.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mCameraIvOverlay, this);
        }
        //video view
        mVideoView = findViewById(R.id.camera_video_view);
        mVideoView.setViewCallback(callback);
        // The SDK provider comes from the presenter; the surface created here comes back through
        // callback.onCreated.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        if (mPresenter.isSupportPTZ()) {
            // When PTZ is supported, swipe gestures on the video send the same direction and stop
            // commands as the landscape PTZ pad.
            mVideoView.supportRenderDirection(new OnRenderDirectionCallback() {
                @Override
                public void onLeft() {
                    mPresenter.setPointDirection(PTZDirection.LEFT);
                }

                @Override
                public void onRight() {
                    mPresenter.setPointDirection(PTZDirection.RIGHT);
                }

                @Override
                public void onUp() {
                    mPresenter.setPointDirection(PTZDirection.UP);
                }

                @Override
                public void onDown() {
                    mPresenter.setPointDirection(PTZDirection.DOWN);
                }

                @Override
                public void onCancel() {
                    mPresenter.stopPTZ();
                }
            });
        }

        callingLayout = findViewById(R.id.camera_ll_speaking);
        mTabViewLayout = findViewById(R.id.camera_tab_layout);
        mCameraFullScreenOperateLayout = findViewById(R.id.camera_full_screen_ol);
        // initCameraFullOperate and initTabView fill fullScreenSpeakView and the tab views that
        // the enable-state methods use later.
        initCameraFullOperate();
        initTabView();
        cameraBottomLl = findViewById(R.id.camera_bottom);
        // Starts with the portrait layout, whatever the current orientation.
        requestVideoLayout(true);

        // On a fresh instance the fragment field is null, so the fragment is created for mDevId,
        // added and committed; the show branch runs only if the field is already set.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (cameraCloudPlatformFragment == null) {
            cameraCloudPlatformFragment = CameraCloudPlatformFragment.getInstance(mDevId);
            fragmentTransaction.add(R.id.camera_tab_more_layout, cameraCloudPlatformFragment)
                    .commit();
        } else {
            fragmentTransaction.show(cameraCloudPlatformFragment);
        }
    }

    /**
     * Preference file "CameraPanelActivity_tip", key "isFirst", default true: the guide overlay
     * stays visible until the user taps it once, and from then on every call hides it.
     */
    private void initGuideView() {
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "CameraPanelActivity_tip");
        if (sharedPreferencesUtil.getBooleanValue("isFirst", true)) {
            guideLl.setVisibility(View.VISIBLE);
        } else {
            guideLl.setVisibility(View.GONE);
        }
        guideLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideLl.setVisibility(View.GONE);
                // The flag is written only on tap; leaving the screen without tapping shows the
                // guide again next time live video starts.
                sharedPreferencesUtil.putBooleanValue("isFirst", false);
            }
        });
    }

    private void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        // Kept in a field because changeBtTalkbackStatus swaps its listeners and icon.
        fullScreenSpeakView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        RXClickUtils.clickView(fullScreenSpeakView, this);
    }

    private void initCameraFulltoolBar() {
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_toolbar_back), this);
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_full_mute), this);
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_full_clarity), this);
    }

    private void initTabView() {
        // These views are the ones that the three enable-state methods switch on and off and dim.
        muteView = mTabViewLayout.getChildView(R.id.camera_iv_mute);
        snapView = mTabViewLayout.getChildView(R.id.camera_iv_snapshot);
        speakView = mTabViewLayout.getChildView(R.id.camera_iv_speaker);
        recordView = mTabViewLayout.getChildView(R.id.camera_iv_record);
        fullView = mTabViewLayout.getChildView(R.id.camera_iv_fullscreen);
        RXClickUtils.clickView(muteView, this);
        RXClickUtils.clickView(snapView, this);
        RXClickUtils.clickView(speakView, this);
        RXClickUtils.clickView(recordView, this);
        RXClickUtils.clickView(fullView, this);
    }

    /**
     * callMode 2 shows the double-speak icon; 1 and any other value show the single-speak icon.
     */
    @Override
    public void changeCallmodeView(int callMode) {
        //单向
        if (1 == callMode) {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
        } else if (2 == callMode) {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speak, "");
        } else {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
        }
    }

    /**
     * Only portrait updates the label; in landscape it is left unchanged. Traces: "99" or more
     * gives an empty result and hides it, "75" gives "75%", "-60" and "0" give dBm, and "abc"
     * fails to parse and gives "abc%".
     */
    @Override
    public void updateWifiSignal(String signal) {
        if (TextUtils.isEmpty(signal)) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else if (mPresenter.isPortrait()) {
            String res = "";
            try {
                int rssi = Integer.parseInt(signal);
                if (rssi >= 99) {
                    //错误状态
                } else if (rssi > 0) {
                    //百分比
                    res = rssi + "%";
                } else {
                    //dBm 值
                    res = rssi + "dBm";
                }
            } catch (java.lang.NumberFormatException ignored) {
                res = signal + "%";
            }

            if (TextUtils.isEmpty(res)) {
                mTvWifiSignal.setVisibility(View.GONE);
            } else {
                // Shown as the localized signal label, two spaces, then the value.
                mTvWifiSignal.setText(String.format("%s  %s", getString(R.string.ipc_panel_netstatus_signal), res));
                mTvWifiSignal.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 横竖屏切换时，设置视频区域的大小
     */
    private void requestVideoLayout(boolean isPortrait) {
        // Returns early when the views have not been found yet.
        if (mVideoView == null) {
            return;
        }
        if (isPortrait) {
            int width = ScreenUtils.getScreenWidth(this);
            // 9:16
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView
                    .getLayoutParams();
            lp.width = width;
            // Portrait height is a 16:9 frame plus 88dp; for example, a width of 1080 gives
            // 1080*9/16 = 607 (integer division) plus 88dp in pixels.
            lp.height = width * 9 / 16 + DensityUtil.dip2px(88);
            lp.topMargin = 0;
            mVideoView.setLayoutParams(lp);
            // The loading view and the snapshot view get the same params object, so they cover
            // exactly the video area.
            mLoadingImageView.setLayoutParams(lp);
            mIvCameraPhoto.setLayoutParams(lp);
            cameraBottomLl.setVisibility(View.VISIBLE);
        } else {
            // Landscape fills the parent and hides the bottom control area.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.topMargin = 0;
            mVideoView.setLayoutParams(lp);
            mLoadingImageView.setLayoutParams(lp);
            mIvCameraPhoto.setLayoutParams(lp);
            cameraBottomLl.setVisibility(View.GONE);
        }
        mVideoView.requestLayout();
    }

    private void initPresenter() {
        mPresenter = new CameraPanelPresenter(this, mDevId, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter works out the orientation and calls screenViewConfigurationChanged back.
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            portraitScreen();
        } else {
            fullScreen();
        }
        // Any snapshot preview still shown is hidden on rotation, in both layouts.
        if (mCameraPhotoLayout != null && mIvCameraPhoto != null) {
            mCameraPhotoLayout.setVisibility(View.GONE);
            mIvCameraPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 10 is checked with the storage message and 11 with the recording message; an empty
        // result array, as after a cancelled request, counts as denied.
        switch (requestCode) {
            case 10:
                if (grantResults.length <= 0 ||
                        grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil2.showToast(this, getString(R.string.pps_not_storage));
                }
                break;
            case 11:
                if (grantResults.length <= 0 ||
                        grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil2.showToast(this, getString(R.string.pps_not_recording));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The target visibility is applied only in onAnimationEnd; if another animation is marked as
     * running, this one is never started and the view keeps its current visibility.
     */
    private void playAni(final View view, int resId, final int visibility) {
        Animation animation = AnimationUtils.loadAnimation(this, resId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Becomes true only when the animation really starts drawing, not when
                // startAnimation is called.
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!isAnimation && view != null) {
            view.startAnimation(animation);
        }
    }

    @Override
    public void dissmissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    public void screenToolBarShow(boolean show) {
        if (show) {
            playAni(mFullToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
        } else {
            playAni(mFullToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
        }
    }

    @Override
    public void screenFullPtzShow(boolean show) {
        if (show) {
            playAni(mFullPtzView, R.anim.camera_push_left_in, View.VISIBLE);
        } else {
            playAni(mFullPtzView, R.anim.camera_push_left_out, View.GONE);
        }
    }

    /**
     * 横屏播放
     */
    private void fullScreen() {
        // The root content view stops fitting system windows, so the landscape video can use the
        // area the status bar used.
        View mChildOfContent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mChildOfContent.setFitsSystemWindows(false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flag is set even when this returns early because the views have not been
        // found.
        if ((actionBarFl == null) || (mFullPtzView == null)
                || (mTvWifiSignal == null) || (callingLayout == null) || (cameraVideoOperaCL == null) || (mIvCameraClarity == null)) {
            return;
        }
        actionBarFl.setVisibility(View.GONE);

        requestVideoLayout(false);

        // The PTZ pad appears only for PTZ cameras, and gets its touch listener here.
        if (mPresenter.isSupportPTZ()) {
            mFullPtzView.setVisibility(View.VISIBLE);
            mFullPtzView.setOnPTZTouchLisenter(ptzTouchLisenter);
        } else {
            mFullPtzView.setVisibility(View.GONE);
        }

        // The calling indicator follows the two-way talk state; when no talk is active it is
        // stopped and hidden.
        if (mPresenter.isDoubleTalking()) {
            callingLayout.setVisibility(View.VISIBLE);
            callingLayout.startCalling(this);
        } else {
            callingLayout.stopCalling();
            callingLayout.setVisibility(View.GONE);
        }

        cameraVideoOperaCL.setVisibility(View.GONE);
        mIvCameraClarity.setVisibility(View.GONE);
        mTvWifiSignal.setVisibility(View.GONE);

        // The presenter is told that the landscape layout is now in place.
        mPresenter.showFullScreen();
    }

    /**
     * 竖屏播放
     */
    public void portraitScreen() {
        // The fullscreen flag is cleared before the null check, so the status bar returns even
        // when the views are missing.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if ((actionBarFl == null) || (mFullToolBar == null) || (mCameraFullScreenOperateLayout == null) ||
                (cameraVideoOperaCL == null) || (mIvCameraClarity == null) || (mTvWifiSignal == null)) {
            return;
        }
        actionBarFl.setVisibility(View.VISIBLE);
        mFullToolBar.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        // The PTZ listener is detached so the hidden pad cannot send commands.
        if (mPresenter.isSupportPTZ() && mFullPtzView != null) {
            mFullPtzView.setVisibility(View.GONE);
            mFullPtzView.setOnPTZTouchLisenter(null);
        }
        cameraVideoOperaCL.setVisibility(View.VISIBLE);
        mIvCameraClarity.setVisibility(View.VISIBLE);
        mTvWifiSignal.setVisibility(View.VISIBLE);

        // Only starts the calling indicator when two-way talk is active; otherwise its visibility
        // is left as it is.
        if (mPresenter.isDoubleTalking() && (callingLayout != null)) {
            callingLayout.setVisibility(View.VISIBLE);
            callingLayout.startCalling(this);
        }
        // Cancels the presenter's pending hide of the landscape bars, which no longer apply in
        // portrait.
        mPresenter.removeHideScreenHandle();
        requestVideoLayout(true);
    }

    @Override
    public void showVideoLoading(int curSate, int stateStringRes) {
        // The error and wake-up states each register their button on every call; both buttons lead
        // to doRetry through rxOnClick.
        mLoadingImageView.setState(curSate, getString(stateStringRes));
        if (curSate == LoadingImageView.ERROR) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (curSate == LoadingImageView.WAKE_UP) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    @Override
    public void updateTitle(String title) {
        mTBTitleView.setText(title);
    }

    @Override
    public void noDeviceOnline() {
        // ERROR_NO_RETRY registers no retry button, unlike the other error paths.
        mLoadingImageView.setState(LoadingImageView.ERROR_NO_RETRY, getString(R.string.equipment_offline));
        allControllerBtnEnableState(false);
    }

    @Override
    public void versionCheckSuccCallback(String version, final UpgradeInfoBean upgradeInfoBean) {
        // When getUpgradeType() is 2 the cancel label is null and the boolean argument is false;
        // any other type gets a cancel label and true. Confirm always opens the OTA panel for this
        // device.
        FamilyDialogUtils.showConfirmAndCancelDialog(CameraPanelActivity.this,
                getString(R.string.firmware_has_upgrade_title),
                getString(R.string.new_version_title, version) + "\n" + upgradeInfoBean.getDesc(),
                getString(R.string.firmware_upgrade_now),
                2 == upgradeInfoBean.getUpgradeType() ? null : getString(R.string.cancel),
                2 != upgradeInfoBean.getUpgradeType(),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        UrlRouterUtils.gotoOTAPanel(CameraPanelActivity.this,
                                mDevId,
                                CameraUIThemeUtils.getCurrentThemeId());
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });

    }

    @Override
    public void showPhoto(String photoPath, String h5Url) {
        // Portrait shows the picture in the photo layout; landscape shows it in the flicker view
        // and asks the presenter to dismiss it after 3000 ms.
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(photoPath, h5Url);
        } else {
            mIvCameraPhoto.loadImage(photoPath);
            mPresenter.dismissPhotoDelay(3000L);
            // In landscape, tapping the preview opens the local photo gallery through rxOnClick.
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    @Override
    public void startSnapshot() {
        // Portrait plays only a fade; landscape first cancels any pending dismiss, then flies the
        // image to a target based on screen size.
        if (mPresenter.isPortrait()) {
            mIvCameraPhoto.alphaAnimation();
        } else {
            mPresenter.dismissPhotoHandle();
            int width = ScreenUtils.getScreenWidth(this);
            int height = ScreenUtils.getScreenHeight(this);
            // On a 2340x1080 landscape screen the offset is x = (int)(772.2 - 75) = 697 and y =
            // (int)(270) = 270.
            mIvCameraPhoto.setFlickerAnimation((int) (0.33f * width - 75.0f), (int) (0.25f * height));
        }
    }

    @Override
    public void startVideoSnapshot() {
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int width = ScreenUtils.getScreenWidth(this);
            int height = ScreenUtils.getScreenHeight(this);
            // The x offset matches startSnapshot, but y is negative (-270 on the same screen), so
            // the image flies the opposite way; portrait does nothing here.
            mIvCameraPhoto.setFlickerAnimation((int) (0.33f * width - 75.0f), (int) (-0.25f * height));
        }
    }

    @Override
    public void errorCameraLiveUI(int errorStringRId, int errorInfoStringId) {
        // Both error paths show the error text, disable every control and make the error button
        // retry.
        mLoadingImageView.setErrorState(getString(errorStringRId), getString(errorInfoStringId));
        allControllerBtnEnableState(false);
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void errorMonitorUI(int errorStringRId, int errorInfoStringId) {
        mLoadingImageView.setErrorState(getString(errorStringRId), getString(errorInfoStringId));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    @Override
    public void showCameraLiveUI() {
        // Order: hide the loader, enable the controls, show the first-run guide, warn once about
        // mobile data, then let the presenter check the battery.
        mLoadingImageView.setState(LoadingImageView.STOP_LOADING, null);
        allControllerBtnEnableState(true);
        initGuideView();
        // 判断网络
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
            mobileNetworkTipLayout.setText(getString(R.string.ipc_play_mobileplay_tips));
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
        mPresenter.handlerElectricLow();
    }

    private void talkBackClick() {
        mPresenter.talkBackClick();
    }

    @Override
    public void startRecordRefresh() {
        mTimerLayout.startRecordRefresh(this);
        mCameraFullScreenOperateLayout.recordState(true);
        // The last argument is the content description set on the record button.
        mTabViewLayout.setImage(R.id.camera_iv_record, R.drawable.camera_recording, "tuya_ipc_record_on");
    }

    @Override
    public void stopRecordRefresh() {
        mTimerLayout.stopRecordRefresh();
        mCameraFullScreenOperateLayout.recordState(false);
        mTabViewLayout.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "tuya_ipc_record_off");
    }

    @Override
    public void rxOnClick(View view) {
        // Four different talk buttons, in the tab bar and in full screen, all toggle talk through
        // talkBackClick.
        if (R.id.camera_iv_speaker == view.getId() || R.id.camera_talking_btn == view.getId()
                || R.id.camera_full_talk_btn == view.getId() || R.id.camera_full_talking_btn == view.getId()) {
            talkBackClick();
        } else if (R.id.camera_iv_mute == view.getId()) {
            // The loading mark goes on the mute button that was tapped; muteView later clears it
            // on whichever bar is visible.
            mTabViewLayout.showMuteLoading(true);
            mPresenter.setMuteValue();
        } else if (R.id.camera_full_mute == view.getId()) {
            mFullToolBar.showMuteLoading(true);
            mPresenter.setMuteValue();
        } else if (R.id.iv_camera_clarity == view.getId()) {
            // The tab clarity button acts only when the presenter allows it and shows loading
            // first; the full-screen one calls setVideoClarity directly.
            if (mPresenter.isClickClarity()) {
                mIvCameraClarity.showLoading();
                mPresenter.setVideoClarity();
            }
        } else if (R.id.camera_full_clarity == view.getId()) {
            mPresenter.setVideoClarity();
        } else if (R.id.camera_iv_snapshot == view.getId() || R.id.camera_full_snapshot_btn == view.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.camera_iv_record == view.getId() || R.id.camera_full_record_btn == view.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.camera_iv_fullscreen == view.getId()) {
            // Full screen is reached only by forcing landscape; the configuration change then runs
            // fullScreen through the presenter.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.tv_error == view.getId() || R.id.tv_wake_up == view.getId()) {
            mPresenter.doRetry();
        } else if (R.id.camera_toolbar_back == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(CameraPanelActivity.this,
                    mDevId,
                    CameraUIThemeUtils.getCurrentThemeId());
        } else if (R.id.camera_iv_overlay == view.getId()) {
            // With a device id and a float window service, the live view moves to a floating
            // window; only when opening succeeds are the camera activities finished through
            // ActivityUtils.finishCamera.
            if (!TextUtils.isEmpty(mPresenter.getDevId())) {
                if (getCameraFloatWindowService() == null) return;
                boolean result = getCameraFloatWindowService().openFloatWindow(CameraPanelActivity.this, mPresenter.getDevId());
                if (result) {
                    ActivityUtils.finishCamera();
                }
            }
        }
    }

    /**
     * Definition 2 shows the SD icon on both clarity buttons; any other value shows HD.
     */
    @Override
    public void setClarityView(int defaultDefinition) {
        ImageView fullToolBarClarityIV = (ImageView) mFullToolBar.getChildView(R.id.camera_full_clarity);
        if (defaultDefinition == 2) {
            mIvCameraClarity.setImageResource(R.drawable.camera_sd);
            fullToolBarClarityIV.setImageResource(R.drawable.camera_sd);
            mIvCameraClarity.setContentDescription("tuya_ipc_sd");
        } else {
            mIvCameraClarity.setImageResource(R.drawable.camera_hd);
            mIvCameraClarity.setContentDescription("tuya_ipc_hd");
            fullToolBarClarityIV.setImageResource(R.drawable.camera_hd);
        }
        mIvCameraClarity.showImageView();
    }

    /**
     * Value 2 makes the speak buttons plain click toggles with double-speak icons; any other value
     * makes them push-to-talk, held with a long press and released on lift.
     */
    @Override
    public void changeBtTalkbackStatus(boolean isBtTalkback, int btTalkback) {
        if (2 == btTalkback) {
            mTabViewLayout.setLongClickLisener(null, null);
            RXClickUtils.clickView(mTabViewLayout.getChildView(R.id.camera_iv_speaker), this);
            fullScreenSpeakView.setOnLongClickListener(null);
            RXClickUtils.clickView(fullScreenSpeakView, this);
            if (isBtTalkback) {
                callingLayout.setVisibility(View.VISIBLE);
                callingLayout.startCalling(this);
                mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speaking, "");
                fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_double_speaking);
            } else {
                callingLayout.setVisibility(View.GONE);
                callingLayout.stopCalling();
                mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speak, "");
                fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_double_speak);
            }
        } else {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
            RXClickUtils.clickView(mTabViewLayout.getChildView(R.id.camera_iv_speaker), null);
            mTabViewLayout.setLongClickLisener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press starts talking, shows the wave animation and sets
                    // isSpeakLongClick so that the finger lift can stop it.
                    startSingeSpeaking();
                    showSingleSpeaking();
                    isSpeakLongClick = true;
                    return true;
                }
            }, new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns false so the view still gets the events and can detect the long
                    // press.
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mRipSpeaking.showMonidicator();
                            break;
                        // 抬起或取消时停止说话
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // A lift without a long press only hides the ripple; talk stops only
                            // when the press had started it.
                            if (isSpeakLongClick) {
                                stopSingleSpeaking();
                                isSpeakLongClick = false;
                            }
                            mRipSpeaking.dismissMonidicator();
                            mRipSpeaking.setVisibility(View.GONE);
                            break;
                    }
                    return false;
                }
            });
            fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_talk);
            // The click listener is cleared so the full-screen button reacts only to long press
            // and touch.
            fullScreenSpeakView.setOnClickListener(null);
            fullScreenSpeakView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    startSingeSpeaking();
                    showSingleSpeaking();
                    isSpeakLongClick = true;
                    return true;
                }
            });
            fullScreenSpeakView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mRipSpeaking.showMonidicator();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (isSpeakLongClick) {
                                stopSingleSpeaking();
                                isSpeakLongClick = false;
                            }
                            mRipSpeaking.dismissMonidicator();
                            mRipSpeaking.setVisibility(View.GONE);
                            break;
                    }
                    return false;
                }
            });
        }
        // The full-screen bar always shows the talk state passed in, in both modes.
        mCameraFullScreenOperateLayout.talkState(isBtTalkback);
    }

    private void showSingleSpeaking() {
        mRipSpeaking.showWaveAnimation();
    }

    /**
     * Undoes startSingeSpeaking: re-enables the controls it disabled and lets the presenter
     * restore the mute value.
     */
    @Override
    public void stopSingleSpeaking() {
        mRipSpeaking.clearWaveAnimation();
        mTabViewLayout.setViewDescription(R.id.camera_iv_speaker, "tuya_ipc_talk_off");
        speakControlBtnEnable(true);
        mRipSpeaking.setVisibility(View.GONE);
        mPresenter.setMuteOPenValueByStopSingleSpeaking();
    }

    /**
     * Clears only the wave and the ripple; the control enable states and the mute value are left
     * as they are.
     */
    @Override
    public void stopSingleSpeakingWithOutMute() {
        mRipSpeaking.clearWaveAnimation();
        mRipSpeaking.setVisibility(View.GONE);
    }

    /**
     * Disables the other controls first, then talkBackClick tells the presenter to start talking.
     */
    private void startSingeSpeaking() {
        mRipSpeaking.showMonidicator();
        mTabViewLayout.setViewDescription(R.id.camera_iv_speaker, "tuya_ipc_talk_on");
        speakControlBtnEnable(false);
        talkBackClick();
    }

    @Override
    public void setClarityViewFail() {
        mIvCameraClarity.showImageView();
    }

    /**
     * 0 shows unmuted on both bars; any other value shows muted. The loading mark is cleared on
     * the full toolbar when it is visible, otherwise on the tab bar.
     */
    @Override
    public void muteView(int isMute) {
        ImageView fullMuteIV = (ImageView) mFullToolBar.getChildView(R.id.camera_full_mute);
        if (isMute == 0) {
            mTabViewLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_unmute, "tuya_ipc_speaker_on");
            fullMuteIV.setImageResource(R.drawable.camera_unmute);
        } else {
            fullMuteIV.setImageResource(R.drawable.camera_mute);
            mTabViewLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "tuya_ipc_speaker_off");
        }
        if (isScreenOperatorVisible()) {
            mFullToolBar.showMuteLoading(false);
        } else {
            mTabViewLayout.showMuteLoading(false);
        }
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // The full toolbar is visible only in landscape while the bars are shown.
        return mFullToolBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void otherControllerBtnEableByRecordState(boolean isEnable) {
        muteView.setEnabled(isEnable);
        snapView.setEnabled(isEnable);
        speakView.setEnabled(isEnable);
        fullView.setEnabled(isEnable);
        mIvCameraClarity.setEnabled(isEnable);
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(isEnable);
        mFullToolBar.otherControllerEnableState(isEnable);

        muteView.setAlpha(isEnable ? 1f : 0.5f);
        snapView.setAlpha(isEnable ? 1f : 0.5f);
        speakView.setAlpha(isEnable ? 1f : 0.5f);
        fullView.setAlpha(isEnable ? 1f : 0.5f);
        mIvCameraClarity.setAlpha(isEnable ? 1f : 0.5f);
    }

    /**
     * The speak button is left enabled so the user can stop talking; the full-screen button is not
     * touched.
     */
    private void speakControlBtnEnable(boolean isEnable) {
        muteView.setEnabled(isEnable);
        snapView.setEnabled(isEnable);
        recordView.setEnabled(isEnable);
        mIvCameraClarity.setEnabled(isEnable);

        muteView.setAlpha(isEnable ? 1f : 0.5f);
        snapView.setAlpha(isEnable ? 1f : 0.5f);
        recordView.setAlpha(isEnable ? 1f : 0.5f);
        mIvCameraClarity.setAlpha(isEnable ? 1f : 0.5f);

        mCameraFullScreenOperateLayout.otherControllerEnableBySpeakState(isEnable);
        mFullToolBar.otherControllerEnableState(isEnable);
    }

    /**
     * Main gate for the controls, driven by the live, error and offline callbacks; disabling also
     * hides the talk indicators and stops the record timer.
     */
    @Override
    public void allControllerBtnEnableState(boolean isEnable) {
        muteView.setEnabled(isEnable);
        snapView.setEnabled(isEnable);
        speakView.setEnabled(isEnable);
        recordView.setEnabled(isEnable);
        fullView.setEnabled(isEnable);
        mCameraIvOverlay.setEnabled(isEnable);

        muteView.setAlpha(isEnable ? 1f : 0.5f);
        snapView.setAlpha(isEnable ? 1f : 0.5f);
        speakView.setAlpha(isEnable ? 1f : 0.5f);
        recordView.setAlpha(isEnable ? 1f : 0.5f);
        fullView.setAlpha(isEnable ? 1f : 0.5f);
        mCameraIvOverlay.setAlpha(isEnable ? 1f : 0.5f);

        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(isEnable);
        mFullToolBar.otherControllerEnableState(isEnable);
        // The PTZ pad loses its listener while the controls are off, so pad touches send nothing.
        mFullPtzView.setOnPTZTouchLisenter(isEnable ? ptzTouchLisenter : null);

        if (!isEnable) {
            callingLayout.setVisibility(View.GONE);
            mRipSpeaking.dismissMonidicator();
            mRipSpeaking.setVisibility(View.GONE);
            mTimerLayout.stopRecordRefresh();
        }
        // 二段报警
        isSirenClick = isEnable;
        if (stateItem != null) {
            stateItem.setEnabled(isEnable);
            // getIcon returns the animation drawable set in onPrepareOptionsMenu; 102 gives it 40%
            // opacity.
            stateItem.getIcon().setAlpha(isEnable ? 255 : 102);// 40%透明度
            if (isEnable) {
                // When enabling, the siren icon animation is resynced with the presenter's current
                // siren state.
                updateAlertSirenState(mPresenter.isOpenAlertSiren());
            }
        }
    }

    @Override
    public void updateAlertSirenState(boolean alertState) {
        // Has no effect until the menu has been prepared.
        if (stateItem != null) {
            if (alertState) {
                startSignalPlay();
            } else {
                stopSignalPlay();
            }
        }
    }

    @Override
    public void showWirelessElectricity() {
        // The low battery tip appears at most once per activity instance.
        if (null != lowElectricTipLayout && !isShowLowElectricTip) {
            lowElectricTipLayout.setText(getString(R.string.ipc_preview_low_battery_hint));
            lowElectricTipLayout.show();
            isShowLowElectricTip = true;
        }
    }

    @Override
    public boolean isPlayInFloatWindow(String devId) {
        if (getCameraFloatWindowService() != null) {
            return getCameraFloatWindowService().isPlayInFloatWindow(devId);
        }
        return false;
    }

    @Override
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keep-screen-on flag is held only while resumed; onResume adds it back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView.onPause();
        mPresenter.onPause();
        // When the activity is finishing, cleanup starts here rather than waiting for onDestroy.
        if (isFinishing()) {
            destroyPanel();
        }
    }

    /**
     * The first call sets isDestroyed and clears the fragment field; every later call only
     * forwards onDestroy to the presenter, so onDestroy, which calls this at least once after the
     * flag is set, always reaches the presenter.
     */
    private void destroyPanel() {
        if (isDestroyed) {
            if (null != mPresenter) {
                mPresenter.onDestroy();
            }
            return;
        }
        isDestroyed = true;
        if (fragmentTransaction != null && cameraCloudPlatformFragment != null) {
            fragmentTransaction.remove(cameraCloudPlatformFragment);
            cameraCloudPlatformFragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The presenter gets the existing render view on every resume, not only through the
        // onCreated callback.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // Trace: when onPause already ran the cleanup, only the second call runs and reaches the
        // presenter; otherwise the first call clears the fragment and the second reaches the
        // presenter.
        if (!isDestroyed) {
            destroyPanel();
        }
        destroyPanel();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the code used when opening the multi-view screen; on return the presenter
        // pauses and updates mute and the UI shows muted.
        if (requestCode == 10000) {
            mPresenter.onPauseMuteWithUpdateMuteValue();
            muteView(1);
        }
    }

    @Override
    public void showToast(int toastResId, int toastType) {
        int drawableId;
        // Type 0 uses the success icon, 1 the error icon, and any other value the alert icon; the
        // toast appears at the top, 102dp down.
        switch (toastType) {
            case 0:
                drawableId = R.drawable.camera_success_tip;
                break;
            case 1:
                drawableId = R.drawable.camera_error_tip;
                break;
            default:
                drawableId = R.drawable.camera_alert_tip;
        }

        ToastUtil.showTipToast(this,
                toastResId,
                drawableId,
                0,
                Gravity.TOP,
                0,
                DensityUtil.dip2px(102));
    }

    public void addPointAnimation() {
        mPresenter.addPoint();
    }

    @Override
    public void showAddPointView(String h5Url) {
        mIvCameraPhoto.loadImage(h5Url);
        int screenW = ScreenUtils.getScreenWidth(this);
        int screenH = ScreenUtils.getScreenHeight(this);
        // The end y centres the image in the portrait video box: with a 1080x2340 screen at 3x
        // density, 2340 - (607 + 264)/2 - 180 = 1725; the end x is 135 and the move lasts 700 ms.
        mIvCameraPhoto.setFlickerAnimation(0f, 0f, (int) (0.125 * screenW),
                //Calculate the position of the video box, render into the middle
                screenH - (screenW * 9 / 16 + DensityUtil.dip2px(88)) / 2 - DensityUtil.dip2px(60), 700L);
    }

    @Override
    public void onBackPressed() {
        // Going back happens only when the presenter confirms through the recording check.
        mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
            @Override
            public void onConfirm() {
                CameraPanelActivity.super.onBackPressed();
            }
        });
    }

    public void isRecording(RecordDialogConfirmCallback callback) {
        // Public form of the same check, for callers outside this class; does nothing before the
        // presenter exists.
        if (mPresenter != null) {
            mPresenter.checkRecordingAction(callback);
        }
    }

    @Override
    public String getPageName() {
        return "CameraPanelActivity";
    }

    @Override
    public void showFormatSDCardDialog() {
    }

    private void startSignalPlay() {
        // Starts only when a drawable has been loaded and is not already running.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopSignalPlay() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            // Rewinds to the first frame so the stopped icon shows frame 0.
            animationDrawable.selectDrawable(0);
        }
    }

    private AbsCameraFloatWindowService getCameraFloatWindowService() {
        // Looked up by class name from ServiceManager and cached once found; while the lookup
        // returns null it is tried again on each call.
        if (mCameraFloatWindowService == null) {
            mCameraFloatWindowService = (AbsCameraFloatWindowService) ServiceManager.getInstance().getService(AbsCameraFloatWindowService.class.getName());
        }
        return mCameraFloatWindowService;
    }
}
