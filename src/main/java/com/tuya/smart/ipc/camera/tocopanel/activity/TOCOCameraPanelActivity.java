/*
 * Runs a live camera panel screen: it sizes a video view to a 16:9 box, builds a
 * CameraPanelPresenter from the launch intent, and passes lifecycle, click, tap, calendar and
 * native callbacks to that presenter. In return it implements ICameraPanelView, whose methods
 * switch between portrait and landscape layouts and update signal, battery, mute, recording and
 * loading widgets. In onCreate, initView runs first, and initPresenter must run before initToolbar
 * and initControllerPanel because both read mPresenter. Teardown goes through destory, which runs
 * from onPause once finishing and again from onDestroy. The isDestoryed flag makes sure the
 * camera-finish step runs only once.
 */
package com.tuya.smart.ipc.camera.tocopanel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.toco.TocoVideoView;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.homekey.HomeListener;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.cmera.uiview.loading.CameraLoadingView;
import com.tuya.smart.camera.uiview.loading.LoadingItemView;
import com.tuya.smart.cmera.uiview.view.ToolBarTitleView;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.presenter.CameraPanelPresenter;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPanelView;
import com.tuya.smart.ipc.camera.tocopanel.widget.CameraPanelTipLayout;
import com.tuya.smart.ipc.camera.tocopanel.widget.ControlBoardLayout;

import unnamed.ToastUtil2;

public class TOCOCameraPanelActivity extends BaseCameraActivity implements View.OnClickListener, ICameraPanelView {
    /**
     * Width and height parts of the video aspect ratio, so height = 9 * width / 16 with integer
     * division; a 1080 px wide screen gives 9720 / 16 = 607 px, not 607.5.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    /**
     * Compared against in setBtMuteStatus, where any type other than UNMUTE (0) counts as muted,
     * including values other than MUTE.
     */
    public static int MUTE = 1;
    public static int UNMUTE = 0;
    private static final String TAG = "TOCOCameraPanelActivity";
    private ToolBarTitleView mTBtitleView;
    private RelativeLayout mRlfullTopBar;
    private RelativeLayout mRlOperateToolPanel;
    /**
     * Set by destory after ActivityUtils.finishCamera has run, so the second call (onPause while
     * finishing, then onDestroy) skips that step.
     */
    private boolean isDestoryed = false;
    /**
     * Created in onCreate, listens only between onResume and onPause, so a home press is handled
     * only while this screen is in the foreground.
     */
    private HomeListener mHomeListen = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constants.mCurrentThemeId = 2;
        super.onCreate(savedInstanceState);
        // isExitDeviceBean is inherited; when it is false the activity returns before inflating a
        // layout or creating the presenter and home listener.
        if (!isExitDeviceBean) {
            L.d(TAG, "device is not exist!!!");
            return;
        }
        setContentView(R.layout.camera_activity_toco_panel);
        initView();
        initPresenter();
        initToolbar();
        initControllerPanel();
        mHomeListen = new HomeListener(this);
        mHomeListen.setInterface(new HomeListener.KeyFun() {
            @Override
            public void recent() {
                L.d(TAG, "recent");
            }

            @Override
            public void longHome() {
                L.d(TAG, "longHome");
            }

            @Override
            public void home() {
                L.d(TAG, "home");
                // A home key press drops only the P2P link through the presenter; the recent-apps
                // and long-home callbacks only log.
                mPresenter.disconnectOnlyP2P();
            }
        });
    }

    @Override
    public void homeBack() {
        ToastUtil2.showToast(TOCOCameraPanelActivity.this, " homeback !!!");
    }


    private void initView() {
        findViewById(R.id.iv_camera_back).setOnClickListener(this);
        mGestureDetector = new GestureDetector(this, new OnPlayViewGestureListener());
        // getDefaultDisplay().getWidth() returns the width in the orientation current at this
        // call, so the portrait width is used here.
        int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int height = ((ASPECT_RATIO_WIDTH * screenWidth) / ASPECT_RATIO_HEIGHT);
        mVideoView = findViewById(R.id.toco_video_view);
        // The loading view gets the same size as the video view, so the loading and error overlay
        // covers exactly the video area.
        mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
        // Every touch on the video goes to mGestureDetector, and only a confirmed single tap
        // reaches the presenter, through OnPlayViewGestureListener.
        mVideoView.setOnTouchListener(mOnTouchListener);

        mLoadingView1 = findViewById(R.id.lv_video_loading);
        mLoadingView1.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
        mControlBoardLayout = findViewById(R.id.contorller_panel);
        mRlOperateToolPanel = findViewById(R.id.rl_operate_tool_panel);
        mIvFullScreen = findViewById(R.id.iv_full_screen);
        mIvFullScreen.setOnClickListener(this);
        mRlVideoInfo = findViewById(R.id.rl_video_info);
        mTvWifiSignal = findViewById(R.id.tv_wifi_signal);

        // Tapping refresh on the loading view asks the presenter to reload through
        // mOnLoadingRefreashListener.
        mLoadingView1.setRefrechListener(mOnLoadingRefreashListener);

        mIvMute = findViewById(R.id.iv_toco_mute);
        // The mute button starts out showing its image; onClick switches it to the spinner, and
        // setBtMuteStatus switches it back.
        mIvMute.showImageView();
        mIvMute.setOnClickListener(this);
        mRlfullTopBar = findViewById(R.id.rl_camera_full_top_bar);

    }

    /**
     * 初始化toolbar
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        // An opaque dark status bar colour in ARGB (alpha 0xff) that matches the white back arrow
        // set just below.
        StatusBarCompat.setStatusBarColor(this, 0xff161823);
        mTBtitleView = (ToolBarTitleView) findViewById(R.id.tb_title_view);
        // The presenter supplies the device name, which is why initPresenter must run before this
        // method.
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
        mTBtitleView.showTitleView();
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);

        // Every menu item opens the same more-settings route, passing the device id and the
        // constant 2.
        setMenu(R.menu.camera_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                UrlRouterUtils.gotoOldCameraPanelMoreActivity(TOCOCameraPanelActivity.this, mDevId, 2);
                return true;
            }
        });

    }


    /**
     * 方向改变
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter handles the new orientation; the matching layout changes are in
        // landscapeScreen and protraitScreen.
        mPresenter.onConfigurationChanged(newConfig);
    }

    /**
     * 全屏菜单栏操作
     *
     * @param isShow
     */
    @Override
    public void screenToolBarShow(boolean isShow) {
        // Only the animations start here; each view's final visibility is applied when its
        // animation ends, in playAni.
        if (isShow) { //显示动画
            playAni(mRlfullTopBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mRlOperateToolPanel, R.anim.camera_c_push_up_in, View.VISIBLE);

        } else { //隐藏动画
            playAni(mRlfullTopBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mRlOperateToolPanel, R.anim.camera_push_down_out, View.GONE);

        }
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // The floating top bar is shown only by landscapeScreen and by the show animation, so its
        // visibility serves as the flag for whether the full-screen controls are shown.
        return mRlfullTopBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // The full-screen and back icons only request an orientation; the layout change follows
        // when the configuration change reaches onConfigurationChanged.
        if (R.id.iv_full_screen == view.getId()) {
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.iv_toco_mute == view.getId()) {
            // The spinner stays until the presenter reports the new state through setBtMuteStatus.
            mIvMute.showLoading();
            mPresenter.muteClick();

        } else if (R.id.iv_camera_back == view.getId()) {
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
        }

    }


    /**
     * 全屏布局
     */
    @Override
    public void landscapeScreen() {
        findViewById(R.id.rl_camera_panel).setBackgroundResource(R.color.black);

        ViewGroup v = (ViewGroup) findViewById(android.R.id.content);
        // Turning off fitsSystemWindows on the root content view, together with FLAG_FULLSCREEN,
        // lets the black panel fill the area the status bar used.
        v.getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        // 隐藏底部的panel 展示顶部的菜单栏
        mControlBoardLayout.setVisibility(View.GONE);
        mRlVideoInfo.setVisibility(View.GONE);
        mIvFullScreen.setVisibility(View.GONE);
        mTvWifiSignal.setVisibility(View.GONE);

        //重置视频view尺寸
        RelativeLayout.LayoutParams vParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // The width is read again because the screen is now landscape; with a 2340 px width the
        // height is 21060 / 16 = 1316 px, centred vertically with no top margin.
        int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int height = ((ASPECT_RATIO_WIDTH * screenWidth) / ASPECT_RATIO_HEIGHT);
        vParams.width = screenWidth;
        vParams.height = height;
        vParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        vParams.topMargin = 0;
        mVideoView.setLayoutParams(vParams);

        //重置顶部悬浮菜单栏
        mRlfullTopBar.setVisibility(View.VISIBLE);

        // Tells the presenter that the video surface has been resized so it can act on the new
        // size.
        mPresenter.onChangeSurface();
    }


    @Override
    public void initSystemBarColor() {
        // Clears only the full-screen window flag; the status bar colour set in initToolbar stays
        // as it is.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * 竖屏布局
     */
    @Override
    public void protraitScreen() {
        // Brings back everything landscapeScreen hid, and restores the white background.
        findViewById(R.id.rl_camera_panel).setBackgroundResource(R.color.white);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        mRlVideoInfo.setVisibility(View.VISIBLE);
        mControlBoardLayout.setVisibility(View.VISIBLE);
        // The Wi-Fi label was hidden in landscape, so the presenter is asked to show it again.
        mPresenter.displayWifi();

        //重置视频view尺寸
        int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int height = ((ASPECT_RATIO_WIDTH * screenWidth) / ASPECT_RATIO_HEIGHT);
        // A fresh LayoutParams object drops the CENTER_IN_PARENT rule and margin set in landscape,
        // so the video goes back to the top of its parent.
        mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));

        mPresenter.onChangeSurface();


        //重置顶部悬浮菜单栏
        mRlfullTopBar.setVisibility(View.GONE);
        // The tool panel and full-screen icon are forced visible because a landscape hide
        // animation may have set them to GONE.
        mRlOperateToolPanel.setVisibility(View.VISIBLE);
        mIvFullScreen.setVisibility(View.VISIBLE);
        L.d("cameraPanelActivity", "mRlOperateToolPanel   ----------------");
    }

    @Override
    public void exit() {
        finish();
    }


    /**
     * 更新标题信息
     */
    @Override
    public void updateTitle() {
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
    }

    private void initPresenter() {
        // The calendar manager sends picked dates to mOnChooseListener, which passes dates that
        // are not overdue to the presenter.
        mCalendarManager = new CalendarManager(this);
        mCalendarManager.setOnChooseListener(mOnChooseListener);
        // The activity is passed both as context and as the ICameraPanelView the presenter calls
        // back, together with the launch intent.
        mPresenter = new CameraPanelPresenter(this, getIntent(), this);
    }


    class OnPlayViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mPresenter.videoViewClick();
            return false;
        }

    }

    /**
     * 更新wifi信号
     *
     * @param level
     */
    @Override
    public void updateWifiSignal(String level) {
        // Numeric levels from 1 to 98 show as a percentage, 0 or below as dBm, and 99 or more or a
        // non-number hide the label; for example "60" gives "60%", "-55" gives "-55dBm", and "99"
        // hides it.
        String wifiSign = "";
        if (TextUtils.isEmpty(level)) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else {
            try {
                int wifiLevel = Integer.parseInt(level);
                if (wifiLevel < 99) {
                    if (wifiLevel > 0) {
                        wifiSign = wifiLevel + "%";
                    } else {
                        wifiSign = wifiLevel + "dBm";
                    }
                }
            } catch (NumberFormatException e) {
                wifiSign = "";
            }
            if (TextUtils.isEmpty(wifiSign)) {
                mTvWifiSignal.setVisibility(View.GONE);
            } else {
                mTvWifiSignal.setText(getString(R.string.ipc_panel_netstatus_signal) + "  " + wifiSign);
                mTvWifiSignal.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initControllerPanel() {
        // The activity is passed twice, as context and as the panel view, along with the
        // presenter's device id.
        mControlBoardLayout.initControlBoardPresenter(this, this, mPresenter.getDevId());
    }

    @Override
    public Surface getSurface() {
        return mVideoView.getHolder().getSurface();
    }


    @Override
    public void setBtMuteStatus(int type) {
        // For example, type 1 selects the image, 0 clears it, and any other nonzero value also
        // selects it; the spinner started in onClick is then replaced by the image.
        boolean isSelect = type != UNMUTE;
        mIvMute.setImageSelected(isSelect);
        mIvMute.showImageView();
    }


    /**
     * 展示电池信息
     */
    @Override
    public void showElectricView(int icon, String quantity, int electricityIcon) {
        // The label is the string resource text, two spaces, then the quantity text, for example
        // "<label>  80%".
        String elec = getString(icon) + "  " + quantity;
        mRlVideoInfo.showElectric(elec, electricityIcon);
    }

    /**
     * 充电状态展示
     *
     * @param isCharging
     */
    @Override
    public void toggleCameraDoorBellCharging(boolean isCharging) {
        mRlVideoInfo.toggleCameraDoorBellCharging(isCharging);
    }

    /**
     * 隐藏电池电量
     *
     * @param isShow
     */
    @Override
    public void visiblityElectricView(boolean isShow) {
        mRlVideoInfo.visiblityElectric(false);
    }

    @Override
    public void startVideoLoading(int resId) {
        mLoadingView1.setLoadingMsg(getResources().getString(resId));
        // State 0 is used here to start loading and state 2 in startErrorVideoLoading to show an
        // error, with the message set first in each case.
        mLoadingView1.setState(0);
    }

    @Override
    public void stopVideoLoading() {
        mLoadingView1.setVisibility(View.GONE);
    }

    @Override
    public void startErrorVideoLoading(int resId) {
        mLoadingView1.setErrorMsg(getResources().getString(resId));
        mLoadingView1.setState(2);
    }

    @Override
    public boolean isFront() {
        return isFront;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The home listener stops here and restarts in onResume, matching the presenter's own
        // pause and resume.
        mPresenter.onPause();
        mHomeListen.stopListen();
        // When the activity is finishing, teardown runs now rather than waiting for onDestroy;
        // onDestroy calls destory again, and there mPresenter.onDestroy runs a second time while
        // finishCamera is skipped.
        if (isFinishing()) {
            destory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        mHomeListen.startListen();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.d(TAG, "onRestart -----------");
        mPresenter.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10 shows the storage-denied message and 11 the recording-denied message; an empty
        // result array counts as denied, and a grant does nothing.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil2.showToast(this, getString(R.string.pps_not_storage));
                }
                break;
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil2.showToast(this, getString(R.string.pps_not_recording));
                }
                break;
        }
    }

    @Override
    public void stopRecordRefresh() {
        mRlVideoInfo.stopRecordRefresh();
    }

    @Override
    public void updateRecordTime(String time) {
        mRlVideoInfo.updateRecordTime(time);
    }

    @Override
    public void startRecordRefresh() {
        mRlVideoInfo.startRecordRefresh();
    }

    @Override
    public void visiblityTimerRuler(boolean isShow) {

    }


    /**
     * Shared by every playAni call: set when an animation starts and cleared when it ends, so a
     * call made during a running animation starts nothing.
     */
    private boolean isAnimation = false;

    /**
     * The animation is loaded and given its listener on every call, but it starts only if no
     * earlier animation is still marked as running; a skipped call leaves the view's visibility
     * unchanged.
     */
    private void playAni(final View view, int aniResId, final int visibility) {
        Animation animCloseIn = AnimationUtils.loadAnimation(this, aniResId);
        animCloseIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                L.d("cameraPanelActivity", "onAnimationEnd ++++++++");
                // In portrait the operate tool panel always ends visible, even when a hide
                // animation asked for GONE.
                if (view.getId() == R.id.rl_operate_tool_panel && mPresenter.isPortrait()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(visibility);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!isAnimation) {
            if (view != null) {
                view.startAnimation(animCloseIn);
            }
        }
    }


    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            mGestureDetector.onTouchEvent(motionEvent);
            // Returning true consumes every touch, so the video view itself never handles the
            // events.
            return true;
        }
    };

    private CameraLoadingView.OnRefreshListener mOnLoadingRefreashListener = new CameraLoadingView.OnRefreshListener() {
        @Override
        public void refresh() {
            mPresenter.refresh();
        }
    };
    private TextView mTvWifiSignal;
    private ImageView mIvFullScreen;
    private LoadingItemView mIvMute;
    private ControlBoardLayout mControlBoardLayout;
    private CameraPanelTipLayout mRlVideoInfo;
    private CameraLoadingView mLoadingView1;
    private CameraPanelPresenter mPresenter;
    private CalendarManager mCalendarManager;
    private TocoVideoView mVideoView;
    private GestureDetector mGestureDetector;
    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {

        @Override
        public void onSingleChoose(int year, int month, int day, boolean isOverDue, int cloud, int local) {
            L.d("TOCOCameraPanelActivity", "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + isOverDue);

            // Overdue dates are logged and ignored; only dates that are not overdue are passed to
            // the presenter.
            if (!isOverDue) {
                mPresenter.chooseCalenderData(year, month, day);
            }

        }
    };

    /**
     * Does nothing without a device bean, since no presenter exists then; otherwise presenter
     * teardown runs on every call, while finishCamera runs only the first time.
     */
    private void destory() {
        if (!isExitDeviceBean) {
            L.d(TAG, "device is not exist!!!");
            return;
        }
        mPresenter.onDestroy();
        if (isDestoryed) {
            return;
        } else {
            ActivityUtils.finishCamera();
            isDestoryed = true;
        }
    }

    /**
     * SDK返回I帧
     */
    public void gotIFrameCallback() {
        mPresenter.getIFrameCallback();
        L.d(TAG, "gotIFrameCallback ");
        // System.identityHashCode(this) tags the event with this activity instance, so events from
        // different panel instances can be told apart.
        CameraEventSender.sendSuccessEvent(mPresenter.getDevId(), CameraNotifyModel.ACTION.IFRAME, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
    }

    /**
     * SDK返回播放结束标识
     */
    public void recPlayOverCallback() {
        L.d(TAG, "recPlayOverCallback ");
        mPresenter.recPlayOverCallback();
        CameraEventSender.sendSuccessEvent(mPresenter.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.OVER, System.identityHashCode(this));
    }


    /**
     * SDK返回播放链接异常
     */
    public void playAbnormalCallback() {
        L.d(TAG, "playAbnormalCallback ");
        // Only when connected: preview stops before the P2P link drops, and then a connect-over
        // event is sent; when not connected nothing happens.
        if (mPresenter.isConnect()) {
            mPresenter.stopPreview();
            mPresenter.disconnectOnlyP2P();
            CameraEventSender.sendSuccessEvent(mPresenter.getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.OVER, System.identityHashCode(this));
        }
    }


    @Override
    public void gotoTOCOCameraPlaybackActivity() {
        // Opens playback for the same device with request code 910, so its result comes back
        // through onActivityResult to the presenter.
        TOCOCameraPlaybackActivity.gotoCameraPlaybackActivity(mPresenter.getDevId(), this, 910);
    }

    @Override
    public void onDestroy() {
        // Teardown runs before super.onDestroy, while the presenter and views still exist.
        destory();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
