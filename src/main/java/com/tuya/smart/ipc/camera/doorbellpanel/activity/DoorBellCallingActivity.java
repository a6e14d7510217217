/*
 * Shows a full-screen incoming doorbell call over the lock screen for the device id in the
 * launching intent, with a ringing media scene and a live camera preview driven by
 * TVDoorCameraPresenter. onCreate builds the view and presenter. Each onResume before answering
 * restarts the preview and arms a 25 s timeout that posts a notification and closes the screen.
 * Pressing the answer button sets isPositive, stops the ringing and, after 100 ms, either posts a
 * panel event or dispatches an analytics event before closing. Once answered, D-pad keys drive
 * pan/tilt; before that, holding left or right pauses the timeout. Teardown runs through
 * destroyResources, which both onPause (when finishing) and onDestroy call but which acts only
 * once.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.push.CameraNotifactionManager;
import com.tuya.smart.camera.uiview.loading.ErrorLoadingView;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.TVDoorCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.TVDoorCameraPanelView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.ActivityStackManager;
import unnamed.ServiceManager;
import unnamed.MediaManager;
import unnamed.MediaScene;

public class DoorBellCallingActivity extends AppCompatActivity implements View.OnClickListener, TVDoorCameraPanelView {
    public final static String TAG = "DoorBellCallingActivity";

    public static final String INTENT_TITLE = "title";

    public static final String INTENT_CONTENT = "content";

    public static final String INTENT_DEVID = "devId";

    public static final String INTENT_MSGID = "msgid";

    public static final String DOORBELL_WAKEUP = "doorbell_wakeup";

    public static final String EXTRA_CAMERA_TYPE = "extra_camera_type";


    /**
     * Set true only by the answer button. Once set, onPause and onResume stop pausing and resuming
     * the presenter and stop arming the timeout, and D-pad keys switch from pausing the timeout to
     * pan/tilt control.
     */
    private boolean isPositive = false;

    private TextView mTvDoorbellTitle;

    private TextView mTVDoorbellTitleFull;

    private View mIvCancel;

    private View mIvPositive;


    private View mCameraLayout;

    private Monitor mTuyaMonitorView;

    private TVDoorCameraPresenter cameraPresenter;

    private FrameLayout mParentView;

    private ViewGroup rootView;

    private ErrorLoadingView mLoadingView;

    /**
     * Top activity captured at creation. When it is null, finishActivity moves the task to the
     * background before finishing.
     */
    private Activity mForeActivity;

    private String mDevId;

    private String msgId;

    private DeviceBean mDeviceBean;

    /**
     * Makes destroyResources run once, even though onPause and onDestroy can both reach it.
     */
    private boolean isDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getDecorView below installs the window decor, or Android rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout is added straight to the decor view instead of through setContentView, so
        // destroyResources must remove it from mParentView by hand.
        rootView = (ViewGroup) View.inflate(this, R.layout.camera_activity_doorbell_calling, null);
        mParentView = (FrameLayout) window.getDecorView();
        mParentView.addView(rootView);

        // Fades the calling screen in over 1000 ms.
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(1000);
        rootView.setAnimation(aa);
        mDevId = getIntent().getStringExtra(INTENT_DEVID);
        msgId = getIntent().getStringExtra(INTENT_MSGID);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mForeActivity = ActivityStackManager.getTopActivity();
        // For an unknown device the activity closes before the presenter and views exist.
        // cameraPresenter then stays null, so the key handlers consume every key and the lifecycle
        // methods skip presenter calls.
        if (null == mDeviceBean) {
            finishActivity();
            return;
        }
        initPresenter();
        initView();
        initMedia();
    }


    private void initMedia() {
        // Ringing started here is stopped by stopMedia, either on answer or during teardown.
        MediaManager.start(this, true,MediaScene.DOORBELL);
    }

    private void initView() {
        L.d(TAG, "deviId +++++++++++" + mDevId);
        mTvDoorbellTitle = (TextView) rootView.findViewById(R.id.tv_doorbell_title);
        mTvDoorbellTitle.setText(mDeviceBean.getName());
        mTVDoorbellTitleFull = (TextView) rootView.findViewById(R.id.tv_doorbell_title_full);
        mTVDoorbellTitleFull.setText(mDeviceBean.getName());
        mTVDoorbellTitleFull.setVisibility(View.GONE);
        mIvCancel = rootView.findViewById(R.id.img_speaker_cancel);
        mIvCancel.setOnClickListener(this);

        mIvPositive = rootView.findViewById(R.id.img_speaker_active);
        mIvPositive.setOnClickListener(this);
        // Focus goes to the answer button so a remote's select key lands on it first.
        mIvPositive.requestFocus();
        mIvPositive.setFocusable(true);
        mLoadingView = (ErrorLoadingView) rootView.findViewById(R.id.img_loading);
        // Same state that showLoading sets, so the preview starts in that state until the
        // presenter calls hideLoading or errorMessage.
        mLoadingView.setState(0);
        mTuyaMonitorView = rootView.findViewById(R.id.camera_tv_monitor);
        mCameraLayout = rootView.findViewById(R.id.camera_layout);
    }

    private void initPresenter() {
        L.d(TAG, "initPresenter");
        cameraPresenter = new TVDoorCameraPresenter(this, mDevId, this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d(TAG, "onPause");
        // Keep-screen-on is dropped while paused; onResume adds it back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != cameraPresenter && !isPositive) {
            cameraPresenter.onPause();
        }
        // Releases resources as early as onPause when the activity is closing. The later onDestroy
        // call then returns at the isDestroyed guard.
        if (isFinishing()) {
            destroyResources();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "onResume");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only before answering: rebuild the monitor view, resume the stream, unmute it and set
        // clarity on every resume.
        if (!isPositive) {
            L.d(TAG, "onResume isPositive :" + isPositive);
            if (null != cameraPresenter) {
                cameraPresenter.generateCameraView(mTuyaMonitorView);
                cameraPresenter.onResume();
                cameraPresenter.stopMute();
                cameraPresenter.setVideoClarity(true);
            }
            // Clearing first keeps a single pending timeout, so each resume restarts the full 25 s
            // wait.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(runnable, TIME_OUT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        destroyResources();
    }

    @Override
    public void openVideoClarityWindow(int clarity) {

    }

    /**
     * Hides the camera layout (null when onCreate bailed out early), sends the task back if no
     * foreground activity was captured, then finishes through onBackPressed.
     */
    public void finishActivity() {
        if (mCameraLayout != null) {
            mCameraLayout.setVisibility(View.GONE);
        }
        if (null == mForeActivity) {
            moveTaskToBack(true);
            mForeActivity = null;
        }
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        if (R.id.img_speaker_cancel == v.getId()) {
            isPositive = false;
            finishActivity();
        } else if (R.id.img_speaker_active == v.getId()) {
            isPositive = true;
            if (!ActivityUtils.isAttachActivity())
                ActivityUtils.finishCamera();
            // Ringing stops before the hand-off so it does not overlap the panel that opens next.
            stopMedia();
            // After 100 ms, the presenter's isRN result picks either a DevControlPanelEventModel
            // on the event bus or a tv_camera_panel analytics event carrying the wake flag, device
            // id and camera type. Both paths then close this screen.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cameraPresenter.isRN())
                        TuyaSmartSdk.getEventBus().post(new DevControlPanelEventModel(mDevId));
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(DOORBELL_WAKEUP, true);
                        bundle.putString("extra_camera_uuid", mDevId);
                        bundle.putString(EXTRA_CAMERA_TYPE, getIntent().getStringExtra(EXTRA_CAMERA_TYPE));
                        AnalyticsDispatcher.dispatch(new AnalyticsEvent(ServiceManager.getContext(), "tv_camera_panel").addParams(bundle));
                    }
                    finishActivity();
                }
            }, 100);
        }
    }

    /**
     * Unanswered-call timeout in milliseconds: 25000 ms is 25 s.
     */
    private final static int TIME_OUT = 25000;
    /**
     * Created on the activity's thread. The timeout and the delayed answer runnable both run
     * through it, and destroyResources clears all of its callbacks.
     */
    private final Handler mHandler = new Handler();
    // Unanswered call: post a notification and close the calling screen
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            L.d(TAG, "onResume mHandler.postDelayed");
            // Router intent for this app's own package that opens the device panel URL with the
            // wake flag and message id. The title and the content use the same string resource.
            Intent stubIntent = new Intent();
            stubIntent.setPackage(ServiceManager.getContext().getPackageName());
            stubIntent.setAction("com.tuya.smart.action.router");
            stubIntent.putExtra("url", "tuyaSmart://panel?devId=" + mDevId);
            stubIntent.putExtra(DOORBELL_WAKEUP, true);
            stubIntent.putExtra(INTENT_MSGID, msgId);
            stubIntent.putExtra(INTENT_CONTENT, ServiceManager.getContext().getString(R.string.ipc_doorbell_active));
            stubIntent.putExtra(INTENT_TITLE, ServiceManager.getContext().getString(R.string.ipc_doorbell_active));
            CameraNotifactionManager.sendNotification(stubIntent, DoorBellCallingActivity.this, mDevId);
            // Finishing leads to onPause with isFinishing true, which calls destroyResources.
            onBackPressed();
        }
    };

    private void destroyResources() {
        if (isDestroyed) {
            return;
        }
        if (null != cameraPresenter) {
            cameraPresenter.onDestroy();
        }

        if (null != mParentView) {
            // Detaches the layout that onCreate added to the decor view.
            mParentView.removeView(rootView);
        }
        stopMedia();
        // Also drops a pending answer runnable if teardown happens within its 100 ms delay.
        mHandler.removeCallbacksAndMessages(null);
        isDestroyed = true;
    }

    public void stopMedia() {
        MediaManager.stop(this);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        L.d(TAG, "onKeyLongPress");
        // Same direction mapping as onKeyDown, active only after answering. Other keys and the
        // unanswered state fall through to the default handling.
        if (null != cameraPresenter && isPositive) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    cameraPresenter.startPtz(PTZDirection.RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    cameraPresenter.startPtz(PTZDirection.LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    cameraPresenter.startPtz(PTZDirection.UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    cameraPresenter.startPtz(PTZDirection.DOWN);
                    break;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.d(TAG, "onKeyDown isPositive: " + isPositive);
        // With no presenter, every key, Back included, is consumed here and the default handling
        // never runs.
        if (null == cameraPresenter) {
            return true;
        }
        if (isPositive) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    cameraPresenter.startPtz(PTZDirection.RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    cameraPresenter.startPtz(PTZDirection.LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    cameraPresenter.startPtz(PTZDirection.UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    cameraPresenter.startPtz(PTZDirection.DOWN);
                    break;
            }
        } else {
            // Before answering, pressing left or right cancels the pending timeout; onKeyUp arms
            // it again. This removes every callback on mHandler, not just the timeout.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        L.d(TAG, "onKeyUp");
        if (null == cameraPresenter) {
            return true;
        }
        if (isPositive) {
            switch (keyCode) {
                // Releasing any of the four D-pad directions stops the movement begun in onKeyDown
                // or onKeyLongPress.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    cameraPresenter.stopPtz();
                    break;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Re-arms the full timeout from release. For example, press at 20 s and release at
                // 30 s, and the notification fires at 55 s instead of 25 s.
                mHandler.postDelayed(runnable, TIME_OUT);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void showLoading() {
        if (null != mLoadingView) {
            mLoadingView.setState(0);
        }
    }

    @Override
    public void hideLoading() {
        if (null != mLoadingView) {
            mLoadingView.setState(4);
        }
    }

    @Override
    public void errorMessage(int code) {
        // code is a string resource id, resolved here and shown with loading state 2.
        mLoadingView.setErrorMsg(getResources().getString(code));
        mLoadingView.setState(2);
    }

}
