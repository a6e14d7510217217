/*
 * Connects the camera panel screen to its device model. User actions on the panel call model
 * methods, and the model reports results as Messages on the inherited mHandler, which
 * handleMessage sends to private handlers that update ICameraPanelView. The usual live path is
 * onResume, then checkDeviceOnline and initCamera, which either starts playback or calls connect.
 * A MSG_CONNECT result goes to handleConnect, which starts the stream, and a MSG_PLAY_MONITOR
 * result goes to handlePlayMonitor, which shows the live UI. Several flags shared by these steps
 * decide branches: isPortrait, isAddPoint, muteNoToast, needConnect and isDefaultSnap.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.blackpanel.model.CameraPanelModel;
import com.tuya.smart.camera.blackpanel.model.ITYCameraPanelModel;
import com.tuya.smart.camera.blackpanel.view.ICameraPanelView;
import com.tuya.smart.camera.blackpanel.view.RecordDialogConfirmCallback;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

/**
 * The presenter gives mHandler to the model, so every asynchronous model result comes back through
 * handleMessage on that handler, not through direct callbacks.
 */
public class CameraPanelPresenter extends BasePresenter {
    private static final String TAG = "CameraPanelPresenter";
    private Context mContext;
    private ICameraPanelView mView;
    private ITYCameraPanelModel mModel;
    /**
     * Decides which handler gets the next MSG_SCREENSHOT result. addPoint sets it to true, and
     * snapshotClick, handleRecordClick and handleMsgAddPoint set it back to false.
     */
    private boolean isAddPoint;

    /**
     * Starts true and changes only in onConfigurationChanged. videoViewClick ignores taps while it
     * is true, and handleClarity calls setClarityViewFail only while it is true.
     */
    private boolean isPortrait = true;
    /**
     * Set by keepConnect. When it is true, onPause skips the disconnect one time and then clears
     * it, so it covers a single pause only.
     */
    private boolean needConnect;

    /**
     * onResume and onPause set this to true so mute failures during those transitions stay silent.
     * The two user-driven mute methods set it to false. While it is true, handleMute returns on
     * failure without a toast.
     */
    private boolean muteNoToast = false;  //静音操作时，免做toast提示

    /**
     * handleCloudVideoInfo takes a silent snapshot only while this is true and then clears it, so
     * one snapshot is taken per presenter lifetime. onDestroy sets it back to true.
     */
    private boolean isDefaultSnap = true; //第一次获取时间轴视频后，默认做一该时间截图


    /**
     * The model is built with mHandler, so it must exist before checkCameraVersion runs. The
     * firmware check therefore starts as soon as the presenter is created.
     */
    public CameraPanelPresenter(Context context, String devId, ICameraPanelView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraPanelModel(context, mHandler, devId);
        checkCameraVersion();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public String getDevId() {
        return mModel.getDevId();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * The upgrade check runs only for a device that is not shared and is online. In every other
     * case it returns without doing anything.
     */
    public void checkCameraVersion() {
        if (mModel.isShare()) {
            return;
        }
        if (mModel.inOnline()) {
            OTAManagerUtils.checkUpgradeFirmware(mContext, mModel.getDevId());
        }
    }

    /**
     * The play mode is set to LIVE before checkDeviceOnline because handleConnect acts only in
     * LIVE mode. The stored "callmode" defaults to -1 when nothing has been saved for this device,
     * and the talk button is shown as not talking.
     */
    public void onResume() {
        muteNoToast = true;
        mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        mModel.onResume();
        checkDeviceOnline();

        SharedPreferencesUtil sha = new SharedPreferencesUtil(mContext, getDevId());
        int mode = sha.getIntValue("callmode", -1);
        mView.changeBtTalkbackStatus(false, mode);
    }

    /**
     * A sleeping device goes through the wake path in deviceSleepClick. Any other state repeats
     * the online check and the connect or play sequence.
     */
    public void doRetry() {
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            checkDeviceOnline();
        }
    }

    /**
     * Teardown runs in this order: stop recording, mute, stop talk, then a silent snapshot. The
     * snapshot is requested before stopPlay runs. Playback is left running when the view reports a
     * floating window for this device.
     */
    public void onPause() {
        muteNoToast = true;
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        onPauseMute();
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        snapshotSilence();

        if (!mView.isPlayInFloatWindow(mModel.getDevId())) {
            mModel.stopPlay();
        }

        mModel.onPause();

        // keepConnect can ask for one pause to keep the connection. The flag is consumed here, so
        // the next pause disconnects again.
        if (!needConnect) {
            disconnect();
        } else {
            needConnect = false;
        }

    }

    /**
     * This is the shared entry for onResume, doRetry and a wake result in handleSleep. Offline
     * devices get the no-device UI and never reach initCamera.
     */
    public void checkDeviceOnline() {
        if (mModel.inOnline()) {
            initCamera();
        } else {
            mView.noDeviceOnline();
        }
    }

    public boolean isDeviceOnline() {
        return mModel.inOnline();
    }

    public void onConfigurationChanged(Configuration configuration) {
        // Any orientation other than portrait, undefined included, counts as landscape.
        isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? true : false;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    /**
     * There are three cases. A sleeping device shows the sleep error with an open-camera action. A
     * connected device starts playing if it is not already playing. Anything else connects, and
     * provider 3 first requests a wireless wake value.
     */
    private void initCamera() {
        if (mModel.isDeviceSleep()) {
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        } else if (mModel.isConnect()) {
            if (!mModel.isPlaying()) {
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mView.allControllerBtnEnableState(false);
                mModel.startPlay();
                mView.setClarityView(mModel.getmCurrentVideoClarity());
                // A last mute value of -1 means none is stored, so the device is asked for its
                // mute state and the reply goes to handlegetMute. Any other value is reapplied
                // through onResumeMute.
                if (mModel.getLiveLastMuteValue() == -1) {
                    getMuteValue();
                } else {
                    onResumeMute();
                }
            }
        } else {
            if (mModel.getSdkProvider() == 3) {
                mModel.requestWirelessWakeValue();
            }
            connect();
        }
    }

    /**
     * Controls stay disabled until handleConnect or another handler re-enables them, because the
     * outcome arrives later as MSG_CONNECT.
     */
    public void connect() {
        L.d(TAG, "connect --------------");
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mView.allControllerBtnEnableState(false);
        mModel.connect();
    }

    /**
     * While the view plays this device in a floating window, this does nothing, so the window's
     * stream is not cut.
     */
    public void disconnect() {
        if (mView.isPlayInFloatWindow(mModel.getDevId())) {
            return;
        } else {
            mModel.disconnect();
        }
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending message, including a delayed
     * MSG_DISMISS_PHOTO, so no handler touches the view after destroy.
     */
    @Override
    public void onDestroy() {
        isDefaultSnap = true;
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }


    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    /**
     * Taps toggle the toolbar only in landscape and only when not recording. The PTZ panel reads
     * isScreenOperatorVisible again after screenToolBarShow, so it follows whatever the view
     * reports at that point.
     */
    public void videoViewClick() {
        if (isPortrait) {
            return;
        }
        if (mModel.isRecording()) {
            return;
        }
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        if (mModel.isSupportPTZ()) {
            mView.screenFullPtzShow(!mView.isScreenOperatorVisible());
        }

    }

    /**
     * This does the same toggle as videoViewClick without the orientation and recording checks.
     */
    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        if (mModel.isSupportPTZ()) {
            mView.screenFullPtzShow(!mView.isScreenOperatorVisible());
        }
    }

    /**
     * Cancels a pending MSG_HIDE_SCREEN_OPERATE so the screen controls are not hidden on schedule.
     */
    public void removeHideScreenHandle() {
        mHandler.removeMessages(IPanelModel.MSG_HIDE_SCREEN_OPERATE);
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setVideoClarity() {
        // This flips between the two values. A current value of 4 requests 2, and any other
        // current value, 2 included, requests 4. The outcome arrives as MSG_GET_CLARITY.
        int clarity = mModel.getmCurrentVideoClarity() == 4 ? 2 : 4;
        mModel.setVideoClarity(clarity);
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    /**
     * 点击单向对讲会置静音 若对讲中，需停止
     */
    public void setMuteValue() {
        // The action is user-driven, so muteNoToast is cleared and a failed toggle shows a toast.
        muteNoToast = false;
        // Only in callMode 1, and only while audio is muted, is an active talk stopped before the
        // mute call. Other modes go straight to setMuteValue.
        if (mModel.callMode() == 1) {
            if (mModel.isMuting()) {
                if (mModel.isTalking()) {
                    mModel.stopTalk();
                }
            }
        }
        mModel.setMuteValue(playMode());
    }

    //点击对讲，点就会静音，所以需要打开语音
    public void setMuteOPenValueByStopSingleSpeaking() {
        muteNoToast = false;
        // The talk is stopped and setMuteOpen is called only in callMode 1. In any other mode this
        // clears the flag and does nothing else.
        if (mModel.callMode() == 1) {
            if (mModel.isTalking()) {
                mModel.stopTalk();
            }
            mModel.setMuteOpen();
        }
    }

    public void keepConnect() {
        // Only provider 3 asks to keep the connection through the next onPause. Every other
        // provider clears the request.
        if (mModel.getSdkProvider() == 3) {
            needConnect = true;
        } else {
            needConnect = false;
        }
    }

    /**
     * An active talk is stopped. Otherwise the record-audio permission is checked first. If it is
     * missing on Android M and later, the button is reset without changing the mute state and the
     * permission is requested with code 11, and the talk is not started by this call.
     */
    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        } else {
            boolean isGranted = true;
            // The cast requires mContext to be an Activity. Any other Context throws
            // ClassCastException here.
            CheckPermissionUtils mChecker = new CheckPermissionUtils((Activity) mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !mChecker.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                isGranted = false;
            }
            if (!isGranted) {
                mView.stopSingleSpeakingWithOutMute();
                PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording);
                return;
            }

            mModel.startTalk();
            // After startTalk, setMuteValue is called only when callMode is 1 and sound is on, or
            // when callMode is 2 and sound is muted. Every other combination leaves the mute state
            // as it is.
            if (mModel.callMode() == 1 && !mModel.isMuting()) {
                mModel.setMuteValue(playMode());
            } else if (mModel.callMode() == 2 && mModel.isMuting()) {
                mModel.setMuteValue(playMode());
            }
        }
    }

    public boolean issupportSleep() {
        return mModel.isSupportSleep();
    }

    public boolean isNotShare() {
        return !mModel.isShare();
    }

    /**
     * Returns true only while a talk is active and callMode is 2.
     */
    public boolean isDoubleTalking() {
        if (mModel.isTalking()) {
            if (mModel.callMode() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * While recording, a confirm dialog appears. Only the positive button stops the recording and
     * then runs the callback, so cancelling skips the callback. When not recording, the callback
     * runs at once. A null callback is allowed in both paths.
     */
    public void checkRecordingAction(final RecordDialogConfirmCallback callback) {
        if (mModel.isRecording()) {
            DialogUtil.createConfirmDialog(mContext, mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel), "",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();

                                if (callback != null) {
                                    callback.onConfirm();
                                }
                            }

                        }
                    }).show();
        } else {
            if (callback != null) {
                callback.onConfirm();
            }
        }

    }


    /**
     * Starts moving the camera in the given direction. The movement continues until stopPTZ calls
     * stopPtz.
     */
    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void dismissPhotoHandle() {
        mHandler.removeMessages(IPanelModel.MSG_DISMISS_PHOTO);
    }

    public void dismissPhotoDelay(long dismissDelay) {
        // Posts MSG_DISMISS_PHOTO after dismissDelay milliseconds. dismissPhotoHandle cancels it.
        mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_DISMISS_PHOTO, dismissDelay);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }


    /**
     * A shared user gets only a no-permission toast. A sleeping device is asked to wake, and the
     * result arrives as MSG_SLEEP. An awake device first has its mute, talk, playback and
     * recording stopped, then it is disconnected, and only then is sleep requested.
     */
    public void deviceSleepClick() {
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without_permission, 2);//共享用户无唤醒权限，弹提示
        } else {
            if (mModel.isDeviceSleep()) {
                mView.showVideoLoading(1, R.string.ipc_status_awake);
                mModel.enableDeviceSleep(false);
            } else {
                mModel.setPauseMute();
                //停止对讲
                if (mModel.isTalking()) {
                    mModel.stopTalk();
                }
                if (mModel.isPlaying()) {
                    //停止播放
                    mModel.stopPlay();
                }
                if (mModel.isRecording()) {
                    mModel.stopVideoRecord();
                }
                disconnect();
                mModel.enableDeviceSleep(true);
            }
        }
    }

    /**
     * Clearing isAddPoint sends the MSG_SCREENSHOT result to handleMsgSnapShot. The capture runs
     * only when requestPermission returns true.
     */
    public void snapshotClick() {
        isAddPoint = false;
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            String savePath = IPCCameraUtils.recordSnapshotPath(mModel.getDevId());
            mView.startSnapshot();
            mModel.snapShot(savePath);
        }
    }

    /**
     * This toggles recording behind the same storage-permission gate as snapshots. The file name
     * is the current time in milliseconds as a decimal string. Results arrive as
     * MSG_VIDEO_RECORD_BEGIN, OVER or FAIL.
     */
    public void handleRecordClick() {
        isAddPoint = false;
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String path = IPCCameraUtils.recordPath(mModel.getDevId());
                String recordname = String.valueOf(System.currentTimeMillis());
                mModel.startVideoRecord(path, recordname);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.MSG_UPDATE_WIFI_SIGNAL_ERROR:
                updateWifiSignalCallback(null);
                break;
            case IPanelModel.MSG_UPDATE_WIFI_SIGNAL:
                updateWifiSignalCallback(msg);
                break;
            case IPanelModel.MSG_ALERT_SIREN:
                handleAlertSiren(msg);
                break;
            case IPanelModel.MSG_CONNECT:
                handleConnect(msg);
                break;
            case IPanelModel.MSG_PLAY_MONITOR:
                handlePlayMonitor(msg);
                break;
            case IPanelModel.MSG_GET_CLARITY:
                handleClarity(msg);
                break;
            case IPanelModel.MSG_DEVICE_UPDATE:
                handleupdateDeviceName();
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_INFO:
                handleCloudVideoInfo(msg);
                break;
            case IPanelModel.MSG_SLEEP:
                handleSleep(msg);
                break;
            case IPanelModel.MSG_GET_MUTE:
                handlegetMute(msg);
                break;
            case IPanelModel.MSG_CALL_MODE:
                handleCallmode(msg);
                break;
            case IPanelModel.MSG_DISMISS_PHOTO:
                handleDissmissPhoto();
                break;
            // The raw code 3010 carries a Result whose obj is read as an UpgradeInfoBean.
            case 3010:
                versionCheckSuccCallback(msg);
                break;
            case IPanelModel.MSG_SCREENSHOT:
                // Snapshots and add-point captures report through the same MSG_SCREENSHOT message.
                // isAddPoint decides which handler gets the result, and handleMsgAddPoint clears
                // it afterwards.
                if (isAddPoint) {
                    handleMsgAddPoint(msg);
                } else {
                    handleMsgSnapShot(msg);
                }
                break;
            case IPanelModel.MSG_VIDEO_RECORD_FAIL:
                handleRecordFail();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_BEGIN:
                handleRecordBegin();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_OVER:
                handleRecordOver(msg);
                break;
            case IPanelModel.MSG_TALK_BACK_FAIL:
                // The talk button is reset before the failure toast, so the UI does not stay in
                // the talking state.
                handleSpeak(false);
                mView.showToast(R.string.fail, Toast.LENGTH_LONG);
                break;
            case IPanelModel.MSG_TALK_BACK_BEGIN:
                handleSpeak(true);
                break;
            case IPanelModel.MSG_TALK_BACK_OVER:
                handleSpeak(false);
                break;
            case IPanelModel.MSG_MUTE:
                handleMute(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The warning shows only when the battery value is between 1 and 20 and the electric mode
     * parses to 0. For example, electricity 15 with mode 0 shows it, while 0 or 21 does not. Any
     * cast or parse exception leaves it unshown.
     */
    public void handlerElectricLow() {
        try{
            int electricity = (int) mModel.getWirelessElectricity();
            int mode = Integer.parseInt(String.valueOf(mModel.getElectricMode()));
            if (electricity > 0 && electricity <= 20 && mode == 0) {
                mView.showWirelessElectricity();
            }
        }catch (Exception ex){
            //nothing
        }
    }

    /**
     * A null Result or a null obj is ignored. The obj must be a Boolean, or the unboxing cast
     * throws.
     */
    private void handleAlertSiren(Message msg) {
        Result result = ((Result) msg.obj);
        if(result == null || result.obj == null){
            return;
        }
        boolean bool = (boolean) result.obj;
        mView.updateAlertSirenState(bool);
    }

    /**
     * An arg1 of 0 continues into connect. Any other value shows the connect-failed UI with a
     * retry action.
     */
    private void handleCreateDevice(Message msg) {
        if (mModel != null) {
            if (msg.arg1 == 0) {
                mModel.connect();
            } else {
                mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
            }
        }
    }


    /**
     * The view is told only when the upgrade status equals 1. A null bean means the info could not
     * be fetched, and nothing happens.
     */
    private void versionCheckSuccCallback(Message msg) {
        Result result = ((Result) msg.obj);
        UpgradeInfoBean upgradeInfo = (UpgradeInfoBean) result.obj;

        if (upgradeInfo == null) {
            //获取更新信息失败
            return;
        }

        if (upgradeInfo.getUpgradeStatus() == 1) {
            mView.versionCheckSuccCallback(upgradeInfo.getVersion(), upgradeInfo);
        }
    }

    private void handleDissmissPhoto() {
        mView.dissmissPhoto();
    }

    /**
     * The argument is the talking state passed to the view. The stored "callmode" is read again on
     * each call, with -1 when it is unset.
     */
    private void handleSpeak(boolean first) {
        SharedPreferencesUtil sha = new SharedPreferencesUtil(mContext, getDevId());
        int mode = sha.getIntValue("callmode", -1);
        mView.changeBtTalkbackStatus(first, mode);
    }

    /**
     * The error path arrives with a null message and clears the view's signal. A success with a
     * null obj leaves the view unchanged. For example, an obj of Integer 80 becomes "80".
     */
    private void updateWifiSignalCallback(Message msg) {
        if (msg == null || msg.obj == null) {
            mView.updateWifiSignal(null);
            return;
        }
        Result result = ((Result) msg.obj);
        if (result.getObj() != null) {
            String singnal = String.valueOf(result.getObj());
            mView.updateWifiSignal(singnal);
        }
    }



    private void handleCallmode(Message msg) {
        // msg.obj must be an Integer, or the unboxing cast throws.
        int callmode = (int) msg.obj;
        // the mode reaches the speaker button too: tap to talk for two-way, hold for one-way
        mView.changeBtTalkbackStatus(mModel.isTalking(), callmode);
    }


    /**
     * Only the first cloud-video info after creation, or after onDestroy resets the flag, triggers
     * a silent snapshot.
     */
    private void handleCloudVideoInfo(Message msg) {
        if(isDefaultSnap){
            isDefaultSnap = false;
            snapshotSilence();
        }
    }

    /**
     * Unlike snapshotClick, this saves to the silence path with the fixed name "tuya_camera"
     * through snapshot, not snapShot, and makes no view calls.
     */
    private void snapshotSilence() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            String savePath = IPCCameraUtils.silenceSnapshotPath(mModel.getDevId());
            mModel.snapshot(savePath, "tuya_camera");
        }
    }

    /**
     * A missing result is ignored. Waking resumes through checkDeviceOnline. Sleeping stops the
     * record timer, shows the sleep UI, stops recording through stopVideoRecordWithoutCallback,
     * and disconnects only if the device is connected.
     */
    private void handleSleep(Message msg) {
        Result ret = (Result) msg.obj;
        if (ret == null || ret.obj == null) {
            return;
        }
        boolean isSleep = (boolean) ret.obj;
        if (!isSleep) {
            checkDeviceOnline();
        } else {
            mView.stopRecordRefresh();
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            if (mModel.isRecording()) {
                mModel.stopVideoRecordWithoutCallback();
            }
            if (mModel.isConnect()) {
                disconnect();
            }
        }
    }

    /**
     * Controls are re-enabled first so they come back on both paths. On success msg.obj is the
     * saved video path and is shown with the saved tip.
     */
    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        mView.otherControllerBtnEableByRecordState(true);
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            String path = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(path, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, Toast.LENGTH_LONG);
        }
    }


    /**
     * Restores the controls that handleRecordBegin disabled, and stops the record timer.
     */
    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        mView.otherControllerBtnEableByRecordState(true);
    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableByRecordState(false);
    }

    /**
     * Returns false when the video count is 1 or -1, and true for any other value. For example, 2
     * gives true and 0 also gives true.
     */
    public boolean isClickClarity() {
        int num = mModel.getVideoNum();
        if (num == 1 || num == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loading type 3 shows the awake-failed text, and the controls stay disabled.
     */
    private void wakeUpTimeOutCallBack() {
        mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
        mView.allControllerBtnEnableState(false);
    }

    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }

    /**
     * A device that is asleep when the connect result arrives is disconnected and shows the sleep
     * UI. Results received outside LIVE mode are ignored.
     */
    private void handleConnect(Message msg) {
        if (mModel.isDeviceSleep()) {
            //设备休眠时，断开sdk连接
            disconnect();
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        } else {
            if (mModel.mode() == ICameraP2P.PLAYMODE.LIVE) {
                if (mModel.isConnect()) {
                    L.d(TAG, "p2p connect success");
                    //连接成功后对本地的通话模式进行同步
                    mModel.setLocalCallMode();

                    mView.setClarityView(mModel.getmCurrentVideoClarity());
                    mView.showVideoLoading(1, R.string.ipc_status_stream);
                    // Playback starts only when isFont is true. Otherwise the stream waits for a
                    // later initCamera.
                    if (mModel.isFont()) {
                        mModel.startPlay();
                    } else {
                        L.d(TAG, "not font, do not startPlay");
                    }
                    if (mModel.getLiveLastMuteValue() == -1) {
                        getMuteValue();
                    } else {
                        onResumeMute();
                    }
                } else {
                    L.d(TAG, "p2p connect failure");
                    // A device that reports sleep at this point keeps its current UI and does not
                    // get the connect-failed screen.
                    if (mModel.isDeviceSleep()) {
                        return;
                    }
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
                }
            }
        }
    }


    /**
     * On success the live UI is shown and a Wi-Fi signal request is sent, whose reply arrives as
     * MSG_UPDATE_WIFI_SIGNAL.
     */
    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            L.d(TAG, "payMonitor success");
            mView.showCameraLiveUI();
            displayWifi();
        } else {
            L.d(TAG, "payMonitor failure");
            mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }

    public void displayWifi() {
        mModel.requestWifiSignal();
    }

    /**
     * On success msg.obj is the new clarity, as an Integer. On failure, only portrait mode marks
     * the clarity view as failed, while the toast shows in either orientation.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            int clarity = (int) msg.obj;
            mView.setClarityView(clarity);
        } else {
            if (isPortrait()) {
                mView.setClarityViewFail();
            }
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }

    /**
     * On success msg.obj is the new mute value. On failure, unless muteNoToast is set, the button
     * is resynced from isMuting (1 muted, 0 not) and a toast is shown.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
        } else {
            if (muteNoToast) {
                return;
            }
            mView.muteView(mModel.isMuting() ? 1 : 0);
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }


    /**
     * Only a successful query updates the button. A failed query is ignored with no toast.
     */
    private void handlegetMute(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            int mute = (int) msg.obj;
            mView.muteView(mute);
        }
    }

    /**
     * On success msg.obj is the saved screenshot path, shown with the screenshot-saved tip.
     */
    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            String file = (String) msg.obj;
            mView.showPhoto(file, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }

    /**
     * isAddPoint is set whether or not the capture started. It stays true until handleMsgAddPoint,
     * snapshotClick or handleRecordClick clears it.
     */
    public void addPoint() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            String savePath = IPCCameraUtils.recordSnapshotPath(mModel.getDevId());
            mModel.snapShot(savePath);
        }
        isAddPoint = true;
    }

    /**
     * The flag is cleared on both success and failure, so only one screenshot result goes to the
     * add-point view.
     */
    private void handleMsgAddPoint(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            String file = (String) msg.obj;
            mView.showAddPointView(file);
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
        isAddPoint = false;
    }

    public boolean isSupportAlertSiren() {
        return mModel.isSupportAlertSiren();
    }

    public void requestAlertSiren(boolean open) {
        mModel.requestAlertSiren(open);
    }

    public boolean isOpenAlertSiren() {
        return mModel.isOpenAlertSiren();
    }

    /**
     * The multi-view is hidden for provider 3 and for shared devices.
     */
    public boolean isShowMultiView() {
        return mModel.getSdkProvider() != 3 && isNotShare();
    }

    public void onResumeMute() {
        mModel.setResumeMute();
    }

    /**
     * setPauseMute is called only when audio is not already muted.
     */
    public void onPauseMute() {
        if(!mModel.isMuting()){
            mModel.setPauseMute();
        }
    }

    /**
     * When audio is not muted, setMuteValue runs first. onPauseMute then reads isMuting again
     * before deciding whether to call setPauseMute.
     */
    public void onPauseMuteWithUpdateMuteValue() {
        if(!mModel.isMuting()){
            mModel.setMuteValue(playMode());
        }
        onPauseMute();
    }

}
