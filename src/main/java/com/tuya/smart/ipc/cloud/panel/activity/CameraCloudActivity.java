/*
 * Hosts playback of a device's stored cloud recordings, with a horizontal day list, a vertical
 * list of recorded time ranges, a draggable time bar and playback, snapshot, record, mute, delete
 * and download controls. User actions on the lists and the time bar first go through the
 * presenter's checkRecordingAction, and they act only in its onStop branch. The presenter drives
 * the screen back through the ICameraCloudView methods: list updates, loading and error states,
 * button enabling, and portrait or full-screen layout. The activity itself holds a few pieces of
 * shared state: the time span dragged on the time bar, a flag that blocks overlapping toolbar
 * animations, and a flag that stops the presenter from being torn down twice.
 */
package com.tuya.smart.ipc.cloud.panel.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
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
import com.tuya.smart.camera.uiview.view.FlickerImageView;
import com.tuya.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.camera.uiview.view.PhotoLayout;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.cloud.panel.adapter.CloudDayListAdapter;
import com.tuya.smart.ipc.cloud.panel.adapter.TimeRangeListAdapter;
import com.tuya.smart.ipc.cloud.panel.model.CameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.presenter.CameraCloudPresenter;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ScreenUtils;
import unnamed.ServiceManager;

/**
 * Gets clicks in two ways. Controller buttons arrive through onCameraVideoControllerChildClick,
 * and every other registered view arrives through rxOnClick.
 */
public class CameraCloudActivity extends BaseCameraActivity
        implements CameraCloudVideoController.OnChildClickListener, RXClickUtils.IRxCallback, ICameraCloudView {
    private CameraCloudPresenter mPresenter;
    private TextView             mTitleView;
    private TextView             mNoMotionDetectionTv;
    private RecyclerView         mDayListView;
    private RecyclerView         mTimeRangeListView;
    private CloudDayListAdapter  cloudDayListAdapter;
    private TimeRangeListAdapter mTimeRangeAdapter;
    private CloudTimebarView     mTimerBarView;
    private FrameLayout          mTimeBarViewFl;
    private FlickerImageView     mIvCameraPhoto;
    private LoadingImageView     mLoadingImageView;
    private RelativeLayout       mVideoLayout;
    private TuyaCameraView       mVideoView;
    private ChronometerLayout    mTimer;
    private MobileNetworkTipLayout   mobileNetworkTipLayout;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private CloudProgressView mProgressView;
    private View.OnClickListener onBackClickListener;
    private RelativeLayout cameraVideoOperaRl;
    private ImageView      mCloudMuteView;
    private ImageView      mCloudFullScreenView;
    private ImageView      mFullPlayBtn;
    private CameraFullToolBar    cameraFullToolBar;
    private CameraCloudVideoController mCameraVideoController;
    private CameraCloudVideoOpera      mCameraCloudVideoOpera;
    private PhotoLayout mCameraPhotoLayout;
    private LinearLayout emptyContentLl;
    private TextView     emptyTxt;
    private Button       emptyBtn;
    private TextView     cloudOverWarning;
    /**
     * Bounds of the span dragged on the time bar, set by the onDragging listener. Delete-select
     * and download read them, and hiding the selection view resets both to 0.
     */
    private long mSelectStartTime;
    private long mSelectEndTime;
    /**
     * The intent's extra_position value, where 0 and a missing extra both end up as -1 before it
     * reaches the presenter.
     */
    private int timeRangeBeanStartTime;
    /**
     * Set by releaseResources so that onPause (when finishing) and onDestroy together call the
     * presenter's onDestroy at most once.
     */
    private boolean isDestroyed = false;
    /**
     * Set after the mobile-network tip is first shown, so each activity instance shows it once at
     * most.
     */
    private boolean isShowNetTip;

    /**
     * Handles taps in the recorded time-range list. A tap is ignored while a delete or download
     * span is being selected on the time bar.
     */
    private TimeRangeListAdapter.OnItemClickListener mOnTimeRangeClickListener = new TimeRangeListAdapter.OnItemClickListener() {
        @Override
        public void onClick(final TimeRangeBean timeRangeBean, final int position) {
            if (null != mTimerBarView && mTimerBarView.isSelectTimeArea()) {
                return;
            }
            // onContinue does nothing, so the tap has no effect unless the presenter takes the
            // onStop path.
            mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onContinue() {}

                @Override
                public void onStop() {
                    mPresenter.playByTimeRangeData(timeRangeBean);
                    List<TimeRangeBean> timeRangeList = mPresenter.getTimeRangeList();
                    // Marks only the tapped position as selected and every other range as
                    // unselected, then rebinds the whole list along with the presenter's encrypt
                    // key.
                    for (int i = 0; i < timeRangeList.size(); i++) {
                        if (i == position) {
                            timeRangeList.get(i).setStatus(TimeRangeBean.STATUS.SELECT);
                        } else {
                            timeRangeList.get(i).setStatus(TimeRangeBean.STATUS.UN_SELECT);
                        }
                    }
                    mTimeRangeAdapter.updateData(timeRangeList, mPresenter.getEncryptKey());
                    mTimeRangeAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Reacts to drags of the time bar ruler: controls are disabled while it moves and are restored
     * or playback is moved when it stops.
     */
    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListener = new CloudTimebarView.OnBarMoveListener() {

        // Pending one-second restore of the button states, held so a new drag can cancel it.
        private Disposable restoreBtnState;

        @Override
        public void onBarActionDown() {
        }

        @Override
        public void onBarMove(long startTime, long endTime, long currentTime) {
            // Cancels any pending restore, so a restore scheduled by an earlier finish cannot
            // re-enable buttons in the middle of a new drag.
            if (restoreBtnState != null && !restoreBtnState.isDisposed()) {
                restoreBtnState.dispose();
            }
            // While recording, only the non-record controls are disabled, so the record button
            // stays usable to stop the recording.
            if (mPresenter.isRecording()) {
                otherControllerBtnEableState(false);
            } else {
                allControllerBtnEnableState(false);
            }
        }

        @Override
        public void onBarMoveFinish(final long startTime, final long endTime, final long currentTime) {
            // All three values equal to -1 mark a finish that picked no time. Nothing is played,
            // and after one second the buttons are set from the presenter's current state on the
            // main thread.
            if (-1 == startTime && -1 == endTime && -1 == currentTime) {
                restoreBtnState = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (mPresenter.isRecording()) {
                                    otherControllerBtnEableState(false);
                                } else if (mPresenter.getPlayState() == CameraCloudModel.STATE_PAUSE) {
                                    allControllerBtnEnableState(true);
                                    videoOnPause();
                                } else if (mPresenter.getPlayState() == CameraCloudModel.STATE_PLAYING) {
                                    allControllerBtnEnableState(true);
                                } else {
                                    allControllerBtnEnableState(false);
                                }
                                // Every path through this handler ends with setCanQueryData, so
                                // the time bar may query data again after the drag.
                                mTimerBarView.setCanQueryData();
                            }
                        });
            } else {
                // Captured before the check, so onStop re-enables the buttons that matched the
                // recording state when the drag ended, not its state when the callback runs.
                final boolean recording = mPresenter.isRecording();
                mPresenter.checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onContinue() {
                        mTimerBarView.setCanQueryData();
                    }

                    @Override
                    public void onStop() {
                        if (recording) {
                            otherControllerBtnEableState(true);
                        } else {
                            allControllerBtnEnableState(true);
                        }
                        // Builds the piece to play from the dragged start, current and end
                        // positions. Each long is narrowed to int, which keeps only its low 32
                        // bits.
                        TimePieceBean bean = new TimePieceBean();
                        bean.setStartTime((int) startTime);
                        bean.setPlayTime((int) currentTime);
                        bean.setEndTime((int) endTime);
                        mPresenter.playByTimePieceData(bean);
                        mTimerBarView.setCanQueryData();
                    }
                });

            }

        }
    };

    /**
     * True while an animation started by playAni is running. Any playAni call made while it is
     * true is skipped.
     */
    private boolean isAnimation = false;
    /**
     * Value passed to setAutoRotation on the next video tap; it flips after each tap, so taps
     * alternate true, false, true.
     */
    private boolean autoRotation = true;
    /**
     * Surface callbacks from the video view: surface creation hands the surface to the presenter,
     * and taps on the video toggle auto rotation before the presenter handles them.
     */
    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(final Object surfaceView) {
            // The presenter gets the new surface here. onResume also passes the view's created
            // surface, so both paths feed generateMonitor.
            mPresenter.generateMonitor(surfaceView);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before initToolbar and initView, because both read mPresenter
        // through listeners and getSdkProvider.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_camera_cloud);
        initPresenter();
        initToolbar();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes the floating camera window, if that service is registered, each time this screen
        // becomes visible.
        AbsCameraFloatWindowService service = (AbsCameraFloatWindowService)ServiceManager.getInstance()
                .getService(AbsCameraFloatWindowService.class.getName());
        if(service!=null){
            service.closeFloatWindow();
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mTitleView = findViewById(R.id.tb_title_view);
        mTitleView.setText(getPageName());
        // The toolbar back button tells the presenter first and then runs this activity's
        // onBackPressed. That may only close an open span selection instead of leaving.
        onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBackPressed();
                onBackPressed();
            }
        };
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, onBackClickListener);
    }

    private void initPresenter() {
        mPresenter = new CameraCloudPresenter(this, mDevId, this);
        // A missing extra defaults to -1, and a value of 0 is mapped to -1 as well, so the
        // presenter gets -1 in both cases.
        timeRangeBeanStartTime = getIntent().getIntExtra("extra_position", -1);
        if (timeRangeBeanStartTime == 0) {
            timeRangeBeanStartTime = -1;
        }
        mPresenter.setTimeRangeBeanStartTime(timeRangeBeanStartTime);
    }

    private void initView() {
        cloudOverWarning = findViewById(R.id.camera_cloud_over_warning);
        RXClickUtils.clickView(cloudOverWarning, this);
        mNoMotionDetectionTv = findViewById(R.id.tv_camera_cloud_no_time_range);
        cameraVideoOperaRl = findViewById(R.id.camera_cloud_opera_rl);
        mCloudMuteView = findViewById(R.id.iv_camera_cloud_mute);
        RXClickUtils.clickView(mCloudMuteView, this);
        mCloudFullScreenView = findViewById(R.id.iv_cloud_full_screen);
        RXClickUtils.clickView(mCloudFullScreenView, this);
        mDayListView = findViewById(R.id.rv_day_list);
        initDayRecyclerView();
        mTimeRangeListView = findViewById(R.id.rv_cloud_record_list);
        initTimeRangeRecyclerView();
        mTimeBarViewFl = findViewById(R.id.camera_cloud_time_fl);
        mTimerBarView = findViewById(R.id.camera_cloud_time_bar);
        initTimeBarView();
        mIvCameraPhoto = findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = findViewById(R.id.camera_network_layout);
        mLoadingImageView = findViewById(R.id.camera_cloud_loading_img);
        mVideoLayout = findViewById(R.id.cloud_video_layout);
        mTimer = findViewById(R.id.camera_record_ly);
        mVideoView = findViewById(R.id.camera_cloud_video_view);
        mVideoView.setViewCallback(callback);
        // The view callback is set before createVideoView, so onCreated is already in place when
        // the surface is created.
        mVideoView.createVideoView(mPresenter.getSdkProvider());

        mCameraVideoController = findViewById(R.id.camera_cloud_controller);
        mCameraCloudVideoOpera = findViewById(R.id.camera_cloud_opera);
        initController();
        cameraFullToolBar = findViewById(R.id.camera_full_screen_tool_bar);
        initCameraFullToolBar();
        mCameraFullScreenOperateLayout = findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();
        mFullPlayBtn = findViewById(R.id.iv_camera_full_play);
        RXClickUtils.clickView(mFullPlayBtn, this);
        initEmptyView();
        // Starts in portrait geometry; fullScreen and portraitScreen switch it later.
        requestVideoLayout(true);
    }

    private void initCameraFullToolBar(){
        RXClickUtils.clickView(cameraFullToolBar.getChildView(R.id.camera_toolbar_back), this);
        cameraFullToolBar.getChildView(R.id.camera_full_mute).setVisibility(View.GONE);
        cameraFullToolBar.getChildView(R.id.camera_full_clarity).setVisibility(View.GONE);
    }

    private void initCameraFullOperate(){
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        ImageView mSound = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        mSound.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_operate_bg).resourceId);
        mSound.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_mute).resourceId);
        RXClickUtils.clickView(mSound, this);
    }

    private void initTimeBarView() {
        mTimerBarView.initData();
        mTimerBarView.setUnitMode(TuyaTimelineUnitMode.Mode_600);
        mTimerBarView.setTimeZone(TimeZoneUtils.getTimeZone(this, mDevId));
        mTimerBarView.setOnBarMoveListener(mOnRulerMoveListener);
        mTimerBarView.setOnSelectedTimeListener(new CloudTimebarView.OnSelectedTimeListener() {
            @Override
            public void onDragging(long startTime, long stopTime) {
                mSelectStartTime = startTime;
                mSelectEndTime = stopTime;
            }
        });
    }

    private void initDayRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDayListView.setLayoutManager(linearLayoutManager);
        // The content description is a fixed string, not localized text.
        mDayListView.setContentDescription("tuya_ipc_cloud_date");

        // The listener holds the activity only through a WeakReference, so the adapter does not
        // keep the activity strongly reachable.
        cloudDayListAdapter = new CloudDayListAdapter(this, new OnCloudItemClickListener(this));
        mDayListView.setAdapter(cloudDayListAdapter);
    }

    private void initTimeRangeRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTimeRangeListView.setLayoutManager(linearLayoutManager);
        mTimeRangeAdapter = new TimeRangeListAdapter(this, this.mDevId, mOnTimeRangeClickListener);
        mTimeRangeListView.setAdapter(mTimeRangeAdapter);
    }

    /**
     * Handles taps on a day. It does nothing once the activity has been collected or while a span
     * selection is open on the time bar.
     */
    static class OnCloudItemClickListener implements CloudDayListAdapter.OnItemClickListener {
        private WeakReference<CameraCloudActivity> activityWeak;

        public OnCloudItemClickListener(CameraCloudActivity activity) {
            this.activityWeak = new WeakReference<>(activity);
        }

        @Override
        public void onClick(final CloudDayBean dayBean) {
            if (null == activityWeak || null == activityWeak.get()) {
                return;
            }
            if (null != activityWeak.get().mTimerBarView && activityWeak.get().mTimerBarView.isSelectTimeArea()) {
                return;
            }
            // As with time-range taps, the day is only selected when the presenter takes the
            // onStop branch; onContinue is a no-op.
            activityWeak.get().mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onContinue() {
                }

                @Override
                public void onStop() {
                    activityWeak.get().mPresenter.selectCloudDay(dayBean);
                }
            });
        }
    }

    private void initEmptyView() {
        emptyContentLl = findViewById(R.id.empty_content_ll);
        emptyTxt = findViewById(R.id.empty_content);
        emptyBtn = findViewById(R.id.storage_opera_btn);
        RXClickUtils.clickView(emptyBtn, this);
    }

    private void initController() {
        mCameraVideoController.setOnChildClickListener(this);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("tuya_ipc_cloud_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_cloud_record");
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setContentDescription("tuya_ipc_cloud_play");
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_delete_today), this);
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_download), this);
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_delete_select), this);
    }

    /**
     * Sizes the video container, the flicker photo view and the loading view together. Portrait
     * reuses the container's existing params object and gives the same instance to all three.
     */
    private void requestVideoLayout(boolean isPortrait) {
        if (mVideoLayout == null) {
            return;
        }
        if (isPortrait) {
            int width = ScreenUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
            params.width = width;
            // Height is a 16:9 frame of the screen width plus 88dp. For example, a width of 1080
            // gives 1080*9/16 = 607 in integer division, plus dip2px(88).
            params.height = width * 9 / 16 + DensityUtil.dip2px(88);
            params.topMargin = 0;
            mVideoLayout.setLayoutParams(params);
            mIvCameraPhoto.setLayoutParams(params);
            mLoadingImageView.setLayoutParams(params);
        } else {
            // Landscape builds fresh MATCH_PARENT params, so any rules or margins from the
            // portrait params are dropped.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = 0;
            mVideoLayout.setLayoutParams(params);
            mLoadingImageView.setLayoutParams(params);
            mIvCameraPhoto.setLayoutParams(params);
        }
        mVideoLayout.requestLayout();
    }

    @Override
    public void showVideoLoading(int state, int errorTip) {
        // state 3 shows the error view with a retry action
        if (state == LoadingImageView.ERROR) {
            mLoadingImageView.setErrorState(getString(errorTip), getString(R.string.ipc_panel_monitor_retry));
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else {
            mLoadingImageView.setState(state, getString(errorTip));
        }
    }

    /**
     * Picks the empty-state content from a type code. The codes shown here set the text and the
     * subscribe or renew button; 10006 only toasts, 10004 shows the over-limit warning instead,
     * and any other code hides the empty view.
     */
    @Override
    public void showNoCloudDataView(int type) {
        switch (type) {
            case 10001: {
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_status_off);
                emptyBtn.setText(R.string.ipc_cloud_subscribe_now);
                emptyBtn.setVisibility(View.VISIBLE);
            }
            break;

            case 10002: {
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_noDataTips);
                emptyBtn.setVisibility(View.GONE);
            }
            break;

            case 0: {
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_noDataTips);
                emptyBtn.setVisibility(View.GONE);
            }
            break;

            case 10005: {
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_live_page_cstorage_expired);
                emptyBtn.setText(R.string.ipc_cstorage_button_renew);
                emptyBtn.setVisibility(View.VISIBLE);
            }
            break;

            case 10006: {
                emptyContentLl.setVisibility(View.GONE);
                ToastUtil.showToast(this, R.string.network_error);
            }
            break;

            case 10004: {
                emptyContentLl.setVisibility(View.GONE);
                cloudOverWarning.setVisibility(View.VISIBLE);
                // Hands the over-limit warning to the presenter to dismiss later; disMissCloudTip
                // is what hides it.
                mPresenter.dismissDelayedExpiredCloudTip();
            }
            break;

            default: {
                emptyContentLl.setVisibility(View.GONE);
            }
        }

        // After the switch the toolbar is re-themed. It gets a white bar, dark back icon and black
        // title only when the empty view is showing under the old camera theme; otherwise it gets
        // a transparent bar with a white icon and title.
        if (emptyContentLl.getVisibility() == View.VISIBLE && CameraUIThemeUtils.getCurrentThemeResId() == R.style.oldCameraTheme) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, onBackClickListener);
            if (mToolBar != null) {
                mToolBar.setBackgroundColor(Color.WHITE);
            }
            mTitleView.setTextColor(Color.BLACK);
        } else {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, onBackClickListener);
            if (mToolBar != null) {
                mToolBar.setBackgroundColor(Color.TRANSPARENT);
            }
            mTitleView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void updateDayListView() {
        cloudDayListAdapter.updateData(mPresenter.getCloudDays());
        cloudDayListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectDayView(int position) {
        if (mDayListView != null) {
            mDayListView.scrollToPosition(position);
        }
    }

    @Override
    public void initCloudTimerBar(CloudDayBean cloudDayBean) {
        if (mTimerBarView != null) {
            // Day start is scaled by 1000 with a long operand, so the product cannot overflow int.
            // For example, 1600000000 becomes 1600000000000.
            mTimerBarView.setCurrentTimeConfig(cloudDayBean.getCurrentStartDayTime() * 1000L);
        }
    }

    @Override
    public void updateTimeRangeListView(List<TimeRangeBean> timeRangeBeans, String encryptKey) {
        // A null or empty list shows the no-data text and hides the list instead of clearing the
        // adapter.
        if (timeRangeBeans == null || timeRangeBeans.size() == 0) {
            showTimeRangNull();
            return;
        }

        mNoMotionDetectionTv.setVisibility(View.GONE);
        mTimeRangeListView.setVisibility(View.VISIBLE);

        // Stays 0 when no range contains the current play time, so the list then scrolls to the
        // top.
        int selectIndex = 0;

        for (int i = 0; i < timeRangeBeans.size(); i++) {
            // A range is selected when the play time equals its start or lies strictly between
            // start and end. With ranges [100,200] and [200,300] and play time 200, only the
            // second matches. If several match, the last one sets selectIndex.
            if (mPresenter.getCurrentPlayTimestamp() == timeRangeBeans.get(i).getStartTime() || (mPresenter.getCurrentPlayTimestamp() > timeRangeBeans.get(i).getStartTime() && mPresenter.getCurrentPlayTimestamp() < timeRangeBeans.get(i).getEndTime())) {

                timeRangeBeans.get(i).setStatus(TimeRangeBean.STATUS.SELECT);
                selectIndex = i;
            } else {
                timeRangeBeans.get(i).setStatus(TimeRangeBean.STATUS.UN_SELECT);
            }
        }
        mTimeRangeAdapter.updateData(timeRangeBeans, encryptKey);
        mTimeRangeAdapter.notifyDataSetChanged();
        mTimeRangeListView.scrollToPosition(selectIndex);
    }

    @Override
    public void showTimeRangNull() {
        mNoMotionDetectionTv.setVisibility(View.VISIBLE);
        mNoMotionDetectionTv.setText(R.string.ipc_motion_detected_no_data);
        this.mTimeRangeListView.setVisibility(View.GONE);
    }

    @Override
    public void clearTimeViewPieceData() {
        // Passes false to setQueryNewVideoData; videoOnResume makes the same call on the time bar.
        mTimerBarView.setQueryNewVideoData(false);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            portraitScreen();
        } else {
            fullScreen();
        }
        // Both photo views are hidden after any orientation switch, whichever of them was showing.
        mCameraPhotoLayout.setVisibility(View.GONE);
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    private void fullScreen() {
        ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        requestVideoLayout(false);
        cameraVideoOperaRl.setVisibility(View.GONE);
        mDayListView.setVisibility(View.GONE);
        mTimeRangeListView.setVisibility(View.GONE);
        mCameraVideoController.setVisibility(View.GONE);
        // The time bar frame is re-anchored to the bottom of the parent, with its BELOW rule
        // removed, at a height of 46dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTimeBarViewFl.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.BELOW, 0);
        params.height = DensityUtil.dip2px(46);
        mTimeBarViewFl.setLayoutParams(params);
        mPresenter.showFullScreen();
    }

    /**
     * Undoes fullScreen: the flag is cleared, the portrait views come back and the full-screen
     * overlays are hidden.
     */
    public void portraitScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        requestVideoLayout(true);
        cameraVideoOperaRl.setVisibility(View.VISIBLE);
        mDayListView.setVisibility(View.VISIBLE);
        mTimeRangeListView.setVisibility(View.VISIBLE);
        mCameraVideoController.setVisibility(View.VISIBLE);
        cameraFullToolBar.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        mFullPlayBtn.setVisibility(View.GONE);
        // Fresh params 70dp high sit the time bar frame below the day list, which also drops the
        // bottom anchor set by fullScreen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(70));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.BELOW, R.id.rv_day_list);
        mTimeBarViewFl.setLayoutParams(params);
    }


    @Override
    public boolean isScreenOperatorVisible() {
        return mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Slides the full-screen toolbar, play button, operate layout and time bar in or out together.
     */
    @Override
    public void screenToolBarShow(boolean showToolBarFlag) {
        if (showToolBarFlag) {
            playAni(cameraFullToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
            playAni(mTimerBarView, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(cameraFullToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
            playAni(mTimerBarView, R.anim.camera_push_down_out, View.GONE);
        }
    }

    @Override
    public void dismissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    public void startSnapshot() {
        // Snapshot feedback is only animated in landscape, where the flicker image is used. In
        // portrait, showPhoto uses the photo layout instead.
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int mScreenWidth = ScreenUtils.getScreenWidth(this);
            int mScreenHeight = ScreenUtils.getScreenHeight(this);
            // Target offset from screen size. For example, 1920x1080 gives (int)(633.6 - 75) = 558
            // and (int)356.4 = 356.
            mIvCameraPhoto.setFlickerAnimation((int) (0.33f * mScreenWidth - 75), (int) (0.33f * mScreenHeight));
        }
    }

    @Override
    public void startVideoSnapshot() {
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int mScreenWidth = ScreenUtils.getScreenWidth(this);
            int mScreenHeight = ScreenUtils.getScreenHeight(this);
            // Same offsets as startSnapshot but with a negative vertical value, so 1920x1080 gives
            // 558 and -356.
            mIvCameraPhoto.setFlickerAnimation((int) (0.33f * mScreenWidth - 75), (int) -(0.33f * mScreenHeight));
        }
    }

    @Override
    public void updateSelectDayView(CloudDayBean data) {
        initCloudTimerBar(data);
        // The range list stays hidden until the next non-empty updateTimeRangeListView makes it
        // visible again.
        mTimeRangeListView.setVisibility(View.GONE);
    }

    /**
     * Runs a view animation and applies the final visibility when it ends. The shared isAnimation
     * flag blocks any start while another is running, and a blocked view keeps its current
     * visibility.
     */
    private void playAni(final View view, int aniId, final int visibility) {
        final Animation animation = AnimationUtils.loadAnimation(this, aniId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In portrait the time bar always ends up visible, even when the call asked for
                // GONE.
                if (view.getId() == R.id.camera_cloud_time_bar && mPresenter.isPortrait()) {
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
        if (!isAnimation && view != null) {
            view.startAnimation(animation);
        }
    }

    @Override
    public void showProgress(String msg) {
        // Reuses an open progress view if one exists. Otherwise it creates one, which
        // dismissProgress or a download cancel will destroy and null out.
        if(mProgressView==null){
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(false);
        // A plain message dialog: the bar is set to 100 and cancel is hidden.
        mProgressView.setProgressWithAnimation(100, msg);
        mProgressView.showDialog();
    }

    @Override
    public void dismissProgress() {
        if(mProgressView!=null){
            mProgressView.onDestroy();
            mProgressView=null;
        }
    }

    @Override
    public void showTimeBarSelectView(boolean show) {
        showTimeBarSelectView(show, true);
    }

    /**
     * Showing the selection pauses the video. Hiding it clears the selected span to 0 and the time
     * bar area, and resumes playback only if canResume is true. Full screen stays disabled and
     * dimmed to half alpha while the selection is open.
     */
    @Override
    public void showTimeBarSelectView(boolean show, boolean canResume) {
        if (show) {
            mPresenter.pauseVideo();
        } else {
            mCameraCloudVideoOpera.setVisibility(View.GONE);
            mSelectStartTime = 0;
            mSelectEndTime = 0;
            mTimerBarView.showSelectTimeArea(false);
            if (canResume) {
                mPresenter.resumeVideo();
            }
        }
        mCloudFullScreenView.setEnabled(!show);
        mCloudFullScreenView.setAlpha(!show ? 1.0f : 0.5f);
    }

    /**
     * Shares mProgressView with showProgress. Cancel stops the download through the presenter and
     * drops the dialog, so a later progress update is ignored until a new one is created.
     */
    @Override
    public void showDownloadStart() {
        if(mProgressView==null){
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(true);
        mProgressView.setOnCancelListener(new CloudProgressView.OnCancelListener() {
            @Override
            public void onCancel() {
                mPresenter.cancelDownload();
                mProgressView.onDestroy();
                mProgressView = null;
            }
        });
        mProgressView.showDialog();
    }

    @Override
    public void showDownloadProgress(int progress) {
        if(mProgressView!=null){
            String showMessage;
            try{
                // Below 100 the localized percent format is used, and from 100 up the complete
                // text is used. If formatting throws, a bare value such as "42%" is shown instead.
                showMessage =progress<100?String.format(getString(R.string.ipc_cloud_download_precent),progress):getString(R.string.ipc_cloud_download_complete);
            }catch (Exception e){
                showMessage = progress + "%";
            }
            mProgressView.setProgressWithAnimation(progress,showMessage);
        }

    }

    @Override
    public void errorCameraCloudLiveUI(int errorCode) {
        // errorCode is used as a string resource id, since showVideoLoading passes it to
        // getString. This state shows no retry action.
        showVideoLoading(LoadingImageView.ERROR_NO_RETRY, errorCode);
        ((ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play))
                .setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_pause).resourceId);
        allControllerBtnEnableState(false);
    }

    /**
     * Sets the paused look: the play icon and description change, and mute and record are
     * disabled. Snapshot, play and the list controls are left as they are.
     */
    @Override
    public void videoOnPause() {
        ImageView playBtn = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
        playBtn.setContentDescription("tuya_ipc_cloud_pause");
        playBtn.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_pause).resourceId);
        mCloudMuteView.setEnabled(false);
        mCloudMuteView.setAlpha(0.5f);
        mCameraVideoController.setChildEnabled(false, R.id.iv_cloud_record);
        mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_pause);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(false);
    }

    @Override
    public void videoOnResume() {
        ImageView playBtn = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
        playBtn.setContentDescription("tuya_ipc_cloud_play");
        playBtn.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_play).resourceId);
        mCloudMuteView.setEnabled(true);
        mCloudMuteView.setAlpha(1f);
        mCameraVideoController.setChildEnabled(true, R.id.iv_cloud_record);
        mTimerBarView.setQueryNewVideoData(false);
        mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_play);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(true);

        // The mobile-network tip appears on resume only when the connection type reads "gprs", and
        // only once per activity instance.
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
    }

    @Override
    public void disMissCloudTip() {
        cloudOverWarning.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on only while the activity is resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.generateMonitor(mVideoView.createdView());
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.onPause();
        // When finishing, the presenter is torn down now instead of waiting for onDestroy.
        // Otherwise playback is just paused.
        if (isFinishing()) {
            releaseResources();
        } else {
            mPresenter.pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {
        if (isDestroyed) {
            return;
        }
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        isDestroyed = true;
    }

    /**
     * A muteState of 0 shows the unmuted icons on both the portrait mute button and the
     * full-screen talk button; any other value shows muted.
     */
    @Override
    public void muteView(int muteState) {
        ImageView mSound = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        if (muteState == 0) {
            mCloudMuteView.setImageResource(R.drawable.camera_unmute);
            mCloudMuteView.setContentDescription("tuya_ipc_cloud_speaker_on");
            mSound.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_unmute).resourceId);
        } else {
            mCloudMuteView.setImageResource(R.drawable.camera_mute);
            mCloudMuteView.setContentDescription("tuya_ipc_cloud_speaker_off");
            mSound.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_mute).resourceId);
        }
    }

    @Override
    public void startRecordRefresh() {
        mCameraVideoController.recordState(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_cloud_record_on");
        mTimer.startRecordRefresh(this);
        mTimer.setVisibility(View.VISIBLE);
        mCameraFullScreenOperateLayout.recordState(true);
    }

    @Override
    public void stopRecordRefresh() {
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_cloud_record_off");
        mTimer.stopRecordRefresh();
        mTimer.setVisibility(View.GONE);
        mCameraVideoController.recordState(false);
        mCameraFullScreenOperateLayout.recordState(false);
    }

    /**
     * Type 0 uses the success icon, 1 the error icon and anything else the alert icon. The toast
     * is shown at the top, 102dp down.
     */
    @Override
    public void showToast(int msg, int type) {
        ToastUtil.showTipToast(this, msg, type == 0 ? R.drawable.camera_success_tip : type == 1 ? R.drawable.camera_error_tip : R.drawable.camera_alert_tip, Toast.LENGTH_SHORT, Gravity.TOP, 0, DensityUtil.dip2px(102));
    }

    /**
     * Despite the parameter name, this sets play, snapshot, delete, download, mute and the
     * full-screen play button. The record button is left out so it stays usable while recording.
     */
    @Override
    public void otherControllerBtnEableState(boolean recordState) {
        mCameraVideoController.setChildEnabled(recordState, R.id.iv_cloud_play, R.id.iv_cloud_snapshot, R.id.iv_cloud_delete, R.id.iv_cloud_download);
        mCloudMuteView.setEnabled(recordState);
        mFullPlayBtn.setEnabled(recordState);
        if (recordState) {
            mFullPlayBtn.setAlpha(1.0f);
            mCloudMuteView.setAlpha(1.0f);
        } else {
            mFullPlayBtn.setAlpha(0.5f);
            mCloudMuteView.setAlpha(0.5f);
        }
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(recordState);
    }

    /**
     * Sets every controller button, record included. Disabling also stops the recording
     * chronometer.
     */
    @Override
    public void allControllerBtnEnableState(boolean recordState) {
        mCloudMuteView.setEnabled(recordState);
        if (recordState) {
            mCloudMuteView.setAlpha(1.0f);
        } else {
            mCloudMuteView.setAlpha(0.5f);
        }
        mCameraVideoController.setChildEnabled(recordState, R.id.iv_cloud_snapshot, R.id.iv_cloud_play, R.id.iv_cloud_record, R.id.iv_cloud_delete, R.id.iv_cloud_download);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(recordState);

        mFullPlayBtn.setEnabled(recordState);
        mFullPlayBtn.setAlpha(recordState ? 1f : 0.5f);

        if (!recordState) {
            mTimer.stopRecordRefresh();
        }
    }

    /**
     * Replaces the clips drawn on the ruler and then moves the ruler to curTime.
     */
    @Override
    public void updateTimerRuler(List<TimePieceBean> timePieceBeans, long curTime) {
        mTimerBarView.setRecordDataExistTimeClipsList(timePieceBeans);
        mTimerBarView.setCurrentTimeInMillisecond(curTime);
    }

    @Override
    public void updateTimerRulerCurrentTime(long curTime) {
        mTimerBarView.setCurrentTimeInMillisecond(curTime);
    }

    /**
     * In portrait the thumbnail goes to the photo layout and its button is made clickable. In
     * landscape it goes to the flicker image with a presenter dismiss of 3000, and tapping it
     * opens the local photo gallery through rxOnClick.
     */
    @Override
    public void showPhoto(String callbackUrl, String devId) {
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(callbackUrl, devId);
            RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        } else {
            mIvCameraPhoto.loadImage(callbackUrl);
            mPresenter.dismissPhotoDelay(3000);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    @Override
    public void rxOnClick(View view) {
        // The full-screen talk button is reused as a second mute toggle; initCameraFullOperate
        // gives it the mute icons.
        if (R.id.iv_camera_cloud_mute == view.getId() || R.id.camera_full_talk_btn == view.getId()) {
            mPresenter.setMuteValue();
        } else if (R.id.iv_cloud_full_screen == view.getId()) {
            // Requesting an orientation triggers onConfigurationChanged, which forwards the new
            // orientation to the presenter.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.camera_toolbar_back == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.camera_full_snapshot_btn == view.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.camera_full_record_btn == view.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.iv_camera_full_play == view.getId()) {
            mPresenter.pauseOrResumeVideo();
        } else if (R.id.tv_error == view.getId()) {
            mPresenter.retry();
            // After retry the span selection is closed with canResume false, so resumeVideo is not
            // called here.
            showTimeBarSelectView(false, false);
        } else if (R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
        } else if (R.id.camera_cloud_over_warning == view.getId()) {
            mPresenter.gotoHybridCloudActivity();
        } else if (R.id.storage_opera_btn == view.getId()) {
            mPresenter.gotoHybridCloudActivity();
        } else if (R.id.ll_cloud_delete_today == view.getId()) {
            mPresenter.deleteToday();

        } else if (R.id.ll_cloud_delete_select == view.getId()) {
            // Uses the span last dragged on the time bar. It is still 0 if nothing was dragged
            // since the selection was last cleared.
            mPresenter.deleteSelect(mSelectStartTime, mSelectEndTime);

        } else if (R.id.ll_cloud_download == view.getId()) {
            mPresenter.downloadSelect(mSelectStartTime, mSelectEndTime);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mTimerBarView != null) {
            // The time bar learns of the new orientation before the presenter handles the change.
            mTimerBarView.setChangeOrientation(true, newConfig.orientation);
        }
        mPresenter.onConfigurationChanged(newConfig);
    }


    @Override
    public String getPageName() {
        return getString(R.string.ipc_cloudstorage_title);
    }

    @Override
    public void onBackPressed() {
        // While a span selection is open, back only closes it (and resumes playback) instead of
        // leaving the screen.
        if (mTimerBarView != null && mTimerBarView.isSelectTimeArea()) {
            showTimeBarSelectView(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCameraVideoControllerChildClick(int id) {
        if (id == R.id.iv_cloud_play) {
            mPresenter.pauseOrResumeVideo();
        } else if (id == R.id.iv_cloud_snapshot) {
            mPresenter.snapshotClick();
        } else if (id == R.id.iv_cloud_record) {
            mPresenter.handleRecordClick();
        } else if (id == R.id.iv_cloud_delete) {
            // The range selection is shown on the time bar and the delete choices are revealed.
            // Opening the selection view pauses the video.
            mTimerBarView.showSelectTimeArea(true);
            mTimerBarView.setSelectTimeAreaRange(10, 600);
            mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
            mCameraCloudVideoOpera.showDeleteView();
            showTimeBarSelectView(true);
        } else if (id == R.id.iv_cloud_download) {
            // Same span selection as delete, but the operation panel shows the download choice.
            mTimerBarView.showSelectTimeArea(true);
            mTimerBarView.setSelectTimeAreaRange(10, 600);
            mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
            mCameraCloudVideoOpera.showDownloadView();
            showTimeBarSelectView(true);

        }
    }
}
