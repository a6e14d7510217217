/*
 * Live-previews one preset point of a camera and lets the user pan, tilt and zoom it. onCreate
 * reads the point from the intent, creates a presenter that supplies the video SDK provider and
 * asks it to rotatePoint, then wires the pan-tilt pad and focus buttons according to what the
 * presenter reports as supported. The rendered video view reaches the presenter both from the
 * view's onCreated callback and on every onResume, and lifecycle calls are forwarded to it. The
 * presenter reports loading, live and error states back through the view interface; tapping the
 * error or wake-up text asks it to retry, and the toolbar menu passes the point to setPresetSet.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPreviewPresenter;

import unnamed.ScreenUtils;

public class CameraPresetPointPreviewActivity extends BaseCameraActivity implements RXClickUtils.IRxCallback, CameraPresetPointPreviewContract.ICameraPresetPointPreviewView {
    private TuyaCameraView mVideoView;
    private LoadingImageView mLoadingImageView;
    private NewUIPTZControlView ptzControlView;
    private CameraPresetPointPreviewPresenter mPresenter;
    private RelativeLayout mVideoLayout;

    private LinearLayout controlLl;
    private ImageView controlEnlargeIv;
    private ImageView controlShrinkIv;

    private String point;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preset_point_preview_activity);
        initToolbar();
        initView();
        initPresenter();
        initListener();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null);
        // Any menu item tap sends the current point to setPresetSet; the null check skips the call
        // if mPresenter has not been assigned yet.
        setMenu(R.menu.camera_preset_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mPresenter != null){
                    mPresenter.setPresetSet(point);
                }
                return true;
            }
        });
    }


    private void initView() {
        mVideoLayout = findViewById(R.id.cloud_video_layout);
        mVideoView = findViewById(R.id.camera_video_view);
        mVideoView.setViewCallback(callback);
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        ptzControlView = findViewById(R.id.ptz_control);
        controlLl = findViewById(R.id.cloud_platform_control);
        controlEnlargeIv = findViewById(R.id.cloud_platform_control_enlarge);
        controlShrinkIv = findViewById(R.id.cloud_platform_control_shrink);
        requestVideoLayout();
        // The point is read before initPresenter, which needs it for the initial rotation;
        // getStringExtra returns null when the extra is missing.
        point = getIntent().getStringExtra("point");
        setTitle(String.format(getString(R.string.ipc_settings_preset_item),point));
    }

    // Sizes the video area to the screen width at a 16:9 ratio
    private void requestVideoLayout() {
        int windowWidth = ScreenUtils.getScreenWidth(this);
        // Integer division truncates: a 1080 px wide screen gives a 607 px tall video area.
        int windowHeight = windowWidth * 9 / 16;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
        params.width = windowWidth;
        params.height = windowHeight;
        params.topMargin = 0;
        mVideoLayout.setLayoutParams(params);
        mVideoLayout.requestLayout();
    }

    private void initPresenter() {
        mPresenter = new CameraPresetPointPreviewPresenter(this, mDevId, this);
        // createVideoView is called only after mPresenter is assigned, because the view callback's
        // onCreated passes the view to mPresenter.generateMonitor.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        // A null or empty point skips the rotation request.
        if (!TextUtils.isEmpty(point)){
            mPresenter.rotatePoint(point);
        }
    }

    private void initListener() {
        // When isSupportPTZ is false, the pad gets a null listener, so no direction or stop calls
        // reach the presenter.
        ptzControlView.setOnPTZTouchLisenter(mPresenter.isSupportPTZ() ? onPTZTouchListener : null);
        int supportDirection = mPresenter.supportDirection();
        // supportDirection codes: 1 marks up/down as unsupported, 2 marks left/right, and -1 marks
        // both; any other value leaves all four directions as they are.
        if (supportDirection == 1) {
            ptzControlView.setNotSupportUD(true);
        } else if (supportDirection == 2) {
            ptzControlView.setNotSupportLR(true);
        } else if (supportDirection == -1) {
            ptzControlView.setNotSupportUD(true);
            ptzControlView.setNotSupportLR(true);
        }

        // GONE rather than INVISIBLE, so the hidden focus row also takes no space in the layout.
        controlLl.setVisibility(mPresenter.isSupportFocus() ? View.VISIBLE : View.GONE);
        controlEnlargeIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts zooming in and release or cancel stops it, so focus runs only
                // while the finger is down; returning true on ACTION_DOWN is what lets this
                // listener receive the later UP or CANCEL.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.setFocus(CameraFocus.ENLARGE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPresenter.stopFocus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        controlShrinkIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same press-and-hold pattern as the enlarge button, using SHRINK as the focus
                // direction.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.setFocus(CameraFocus.SHRINK);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPresenter.stopFocus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {

        @Override
        public void onCreated(Object view) {
            super.onCreated(view);
            mPresenter.generateMonitor(view);
        }
    };

    /**
     * Each arrow sends its own direction to the presenter, and lifting the finger calls stopPTZ.
     */
    private NewUIPTZControlView.OnPTZTouchLisenter onPTZTouchListener = new NewUIPTZControlView.OnPTZTouchLisenter() {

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

    @Override
    public String getPageName() {
        return getString(R.string.ipc_settings_preset_point);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen awake only while the preview is in the foreground; onPause clears the
        // same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passes the already created view to the presenter again on each resume, not only from
        // onCreated, then resumes the video view before the presenter.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is shut down before super.onDestroy; the null check skips this if
        // initPresenter never assigned it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showVideoLoading(int loadingMode, int who) {
        // who is a string resource id shown with the state; mode 3 also makes the error text
        // tappable and mode 0 the wake-up text, and other modes attach no click handler.
        mLoadingImageView.setState(loadingMode, getString(who));
        if (loadingMode == 3) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        }
        if (loadingMode == 0) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    @Override
    public void errorCameraLiveUI(int errorIcon, int errorInfo) {
        // The icon and message both arrive as string resource ids; the error text is made tappable
        // so a tap reaches rxOnClick and retries.
        mLoadingImageView.setErrorState(getString(errorIcon), getString(errorInfo));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void noDeviceOnline() {
        // Uses ERROR_NO_RETRY and attaches no click handler, so an offline device offers no retry
        // here.
        mLoadingImageView.setState(LoadingImageView.ERROR_NO_RETRY, getString(R.string.equipment_offline));
    }

    @Override
    public void showCameraLiveUI() {
        mLoadingImageView.setState(LoadingImageView.STOP_LOADING, null);
    }

    @Override
    public void errorMonitorUI(int errorIcon, int errorInfo) {
        mLoadingImageView.setErrorState(getString(errorIcon), getString(errorInfo));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void rxOnClick(View v) {
        // The error text and the wake-up text both lead to the same retry on the presenter.
        if (R.id.tv_error == v.getId() || R.id.tv_wake_up == v.getId()) {
            mPresenter.doRetry();
        }
    }
}
