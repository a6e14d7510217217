/*
 * Drives one camera's live panel by wrapping the P2P camera object and the MQTT camera object it
 * inherits. It sends connect, preview, mute, clarity, talk, record, snapshot, siren, sleep and PTZ
 * requests, and reports each result to the UI by posting messages to mHandler with a success or
 * fail ARG1. The asynchronous callbacks update the status flags and the cached mute and clarity
 * values, so callers should read the getters after the matching message arrives. Notifications
 * come back through onEventMainThread, and per-device preferences keyed by devId hold call mode,
 * clarity and video count.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.blackpanel.business.CameraBusiness;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2P;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraPanelModel extends BaseCameraModel implements ITYCameraPanelModel, CameraNotifyEvent {
    private static final String TAG = "CameraPanelModel";
    /**
     * Clarity used by startPlay. It starts at 4, is replaced by the value the SDK echoes back from
     * setVideoClarity, and is refreshed from the stored preference whenever
     * getmCurrentVideoClarity runs.
     */
    private int mCurrentVideoClarity = 4;
    private boolean isPlaying;
    private boolean isRecording;
    private boolean isTalking;
    /**
     * Last mute state known from the SDK; -1 means it has never been read or set. isMuting treats
     * -1 like 1, so an unknown state counts as muted.
     */
    private int muteValue = -1;
    /**
     * Play mode passed to getMute, setMuteOpen and snapShot; setPlayMode changes it, while
     * setPauseMute and setResumeMute always act on LIVE.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * Set while a connect request is in flight so repeated connect calls are ignored; both connect
     * callbacks and disconnect clear it.
     */
    private boolean isRequesting;

    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Created by the field initializer, which runs before the constructor body, so the theme
     * lookup below already receives a live instance; onDestroy releases it.
     */
    private CameraBusiness mCameraBusiness = new CameraBusiness();

    public CameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        CameraSettingThemeUtils.getCameraThemeUI(context, mCameraBusiness, devId, 2, 1);

        // Preferences scoped to this devId; callMode, getVideoNum and the clarity methods all read
        // or write through this helper.
        sharedPreferencesUtil = new SharedPreferencesUtil(context, devId);
    }

    @Override
    public boolean inOnline() {
        return super.inOnline();
    }

    @Override
    public void requestWirelessWakeValue() {
        mMQTTCamera.requestWirelessWakeValue();
    }

    public String getDeviceName() {
        return mDeviceBean.getName();
    }


    public void setLocalCallMode() {
        // Posts the stored call mode as the message's extra value, so the UI receives -1 when
        // nothing was stored.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_CALL_MODE, ARG1_OPERATE_SUCCESS, callMode()));

    }

    public int callMode() {
        int callmode = -1;
        if (sharedPreferencesUtil != null) {
            callmode = sharedPreferencesUtil.getIntValue("callmode", -1);
        }
        return callmode;
    }

    public void getMuteValue() {
        if (mTuyaSmartCamera != null) {
            // Reads the mute state synchronously for the current mMode, caches it and posts it;
            // with no camera object nothing is posted and the cache keeps its old value.
            muteValue = mTuyaSmartCamera.getMute(mMode);
            mHandler.sendMessage(MessageUtil.getMessage(MSG_GET_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
        }
    }

    public int getLiveLastMuteValue() {
        return muteValue;
    }

    public boolean isMuting() {
        return muteValue != 0;
    }

    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // toggle: only an explicit unmute (0) mutes, anything else (-1 included) turns sound on
        int mute = muteValue == 0 ? 1 : 0;
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.setMute(mode, mute, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The SDK's reply, not the requested value, becomes the new cache: with
                    // muteValue 0 the call sends 1, and a reply of "1" sets muteValue to 1, so the
                    // next toggle sends 0.
                    muteValue = Integer.parseInt(data);
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_MUTE, ARG1_OPERATE_FAIL));
                }
            });
        }

    }

    public void setMuteOpen() {
        if (mTuyaSmartCamera != null) {
            // Forces sound on (0) for mMode whatever the cached value is, then caches the SDK's
            // reply the same way the toggle does.
            mTuyaSmartCamera.setMute(mMode, 0, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    muteValue = Integer.parseInt(data);
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_MUTE, ARG1_OPERATE_FAIL));
                }
            });
        }
    }

    @Override
    public void setPauseMute() {
        if (mTuyaSmartCamera != null) {
            // Mutes LIVE with no callback and without touching muteValue, so setResumeMute can
            // later restore the user's choice.
            mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.LIVE, 1, null);
        }
    }

    @Override
    public void setResumeMute() {
        if (mTuyaSmartCamera != null) {
            // Reapplies the cached muteValue to LIVE; if no mute read or mute call ever succeeded,
            // the cached -1 is what gets passed.
            mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.LIVE, muteValue, null);
        }
    }


    public void setVideoClarity(final int clarity) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.setVideoClarity(clarity, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Caches and persists the clarity the SDK reports, so a later
                    // getmCurrentVideoClarity or startPlay uses it.
                    mCurrentVideoClarity = Integer.parseInt(data);
                    if (sharedPreferencesUtil != null) {
                        sharedPreferencesUtil.putIntValue("camera_video_clarity", mCurrentVideoClarity);
                    } else if (getDevId() != null) {
                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, getDevId());
                        sharedPreferencesUtil.putIntValue("camera_video_clarity", mCurrentVideoClarity);
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_GET_CLARITY, ARG1_OPERATE_SUCCESS, mCurrentVideoClarity));

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_GET_CLARITY, ARG1_OPERATE_FAIL));

                }
            });
        }
    }


    public void stopVideoRecord() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // isRecording is cleared on both outcomes, so a failed stop still lets a new
                    // recording start; only success forwards the SDK's data with the message.
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_RECORD_OVER, ARG1_OPERATE_SUCCESS, data));

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_RECORD_OVER, ARG1_OPERATE_FAIL));
                }
            });
        }
    }

    /**
     * Same stop request as stopVideoRecord, but it posts nothing to mHandler, for cases where no
     * UI should react.
     */
    public void stopVideoRecordWithoutCallback() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                }
            });
        }
    }

    public int getmCurrentVideoClarity() {
        if (sharedPreferencesUtil != null) {
            // The stored value wins, and the field only serves as the default; on a device with no
            // saved clarity this returns 4.
            mCurrentVideoClarity = sharedPreferencesUtil.getIntValue("camera_video_clarity", mCurrentVideoClarity);
        }
        return mCurrentVideoClarity;
    }

    @Override
    public boolean isSupportAlertSiren() {
        return mMQTTCamera.isSupportAlertSiren();
    }

    @Override
    public void requestAlertSiren(boolean open) {
        mMQTTCamera.requestAlertSiren(open);
    }

    @Override
    public boolean isOpenAlertSiren() {
        return mMQTTCamera.isOpenAlertSiren();
    }


    public void generateMonitor(Object root) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.generateCameraView(root);
        }
    }

    public boolean isConnect() {
        // True only when a camera object exists and reports it is connecting; a null camera counts
        // as not connected.
        return mTuyaSmartCamera != null && mTuyaSmartCamera.isConnecting();
    }

    public void connect() {
        // Skips the call while a previous connect is pending, so this model has at most one
        // connect request outstanding.
        if (mTuyaSmartCamera != null && !isRequesting) {
            isRequesting = true;
            mTuyaSmartCamera.connect(getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CONNECT, ARG1_OPERATE_SUCCESS));
                    // Tags the event with this instance's identity hash; the PTZ, siren and Wi-Fi
                    // handlers below use the same identityHashCode comparison to pick out their
                    // own events.
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPanelModel.this));

                    isRequesting = false;

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, errCode));
                    CameraEventSender.sendFailEvent(
                            getDevId(),
                            CameraNotifyModel.ACTION.CONNECT,
                            CameraNotifyModel.SUB_ACTION.START,
                            String.valueOf(errCode),
                            "",
                            System.identityHashCode(CameraPanelModel.this)
                    );
                    isRequesting = false;

                }
            });
        }
    }

    public void disconnect() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.disconnect(null);
        }
        // Clears isRequesting even when no camera object exists, so a later connect can start
        // again.
        isRequesting = false;

    }

    public void startPlay() {
        if (mTuyaSmartCamera != null) {
            // Uses the cached clarity field directly, not the stored preference; calling
            // getmCurrentVideoClarity first brings the two into line.
            mTuyaSmartCamera.startPreview(mCurrentVideoClarity, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = true;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_SUCCESS));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPanelModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isPlaying = false;
                    // When the session id is -1 or the error code is -20002, the connection is
                    // torn down, which also clears isRequesting so the next connect is not
                    // blocked.
                    if (sessionId == -1 || errCode == -20002) {
                        disconnect();
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_FAIL));
                    // The failure event carries the fixed code string below instead of errCode,
                    // and the handler message carries no code at all.
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(CameraPanelModel.this));

                }
            });
        }
    }

    public void stopPlay() {
        if (mTuyaSmartCamera != null) {
            // isPlaying is cleared before the stop is requested, and both callbacks are empty, so
            // the flag never waits for the SDK's answer.
            isPlaying = false;
            mTuyaSmartCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base class handles every event first; the switch then adds this panel's own
        // reactions, and actions not listed get no extra handling here.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case SESSION: {
                // On a SESSION event, an active recording or talk is stopped through its normal
                // path, which posts its over message, and the play flag is dropped.
                if (isRecording) {
                    stopVideoRecord();
                }
                if (isTalking) {
                    stopTalk();
                }
                isPlaying = false;
                break;
            }
            case WIFI_SIGNAL: {
                parseWifiSignal(cameraNotifyModel);
                break;
            }
            case SLEEP: {
                // Sleep and firmware events are forwarded only while isFont is set; unlike the
                // PTZ, siren and Wi-Fi events, they are not filtered by instance hash.
                if (isFont) {
                    sleepEventDeal(cameraNotifyModel);
                }
                break;
            }
            case FIRMWARE_UPGRADE: {
                if (isFont) {
                    firmwareVersionDeal(cameraNotifyModel);
                }
                break;
            }
            case ALERT_SIREN: {
                alertSirenEventDeal(cameraNotifyModel);
                break;
            }
            case PTZ: {
                rotateDeal(cameraNotifyModel);
                break;
            }
        }
    }

    private void rotateDeal(CameraNotifyModel cameraNotifyModel) {

        // Ignores PTZ events tagged for another instance. Status 1 posts the event object as a
        // success, status 2 posts the error message as a failure, and any other status posts
        // nothing.
        if (!(cameraNotifyModel.getHashCode() == System.identityHashCode(this))) {
            return;
        }
        switch (cameraNotifyModel.getStatus()) {
            case 1: {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PTZ
                        , ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                break;
            }
            case 2: {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PTZ
                        , ARG1_OPERATE_FAIL, cameraNotifyModel.getErrorMsg()));
            }
            default: {
            }
        }
    }


    private void alertSirenEventDeal(CameraNotifyModel cameraNotifyModel) {
        if (!(cameraNotifyModel.getHashCode() == System.identityHashCode(this))) {
            return;
        }

        // Any status other than 1 counts as an error here, whereas the PTZ and Wi-Fi handlers
        // ignore statuses they do not know.
        if (cameraNotifyModel.getStatus() == 1) {
            resultSuccess(MSG_ALERT_SIREN, cameraNotifyModel.getObj());
        } else {
            resultError(MSG_ALERT_SIREN, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
        }
    }


    private void firmwareVersionDeal(CameraNotifyModel cameraNotifyModel) {
        // Only the REQUEST_STATUS sub-action produces a result, reported under message code 3010
        // with the event object.
        switch (cameraNotifyModel.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(3010, cameraNotifyModel.getObj());
                break;
            default:
                break;
        }
    }

    private void cloudvideoEventDeal(CameraNotifyModel cameraNotifyModel) {

        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO && isFont) {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_INFO, 1, cameraNotifyModel.getObj()));
        }
    }

    private void sleepEventDeal(CameraNotifyModel cameraNotifyModel) {

        switch (cameraNotifyModel.getStatus()) {
            case 1: {
                // A success reports the MQTT camera's current sleep state, not the event object.
                resultSuccess(MSG_SLEEP, mMQTTCamera.isSleepOpen());
                break;
            }
            case 2: {
                resultError(MSG_SLEEP, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                break;
            }
            default: {
            }
        }
    }

    private void parseWifiSignal(CameraNotifyModel cameraNotifyModel) {
        if (!(cameraNotifyModel.getHashCode() == System.identityHashCode(this))) {
            return;
        }
        switch (cameraNotifyModel.getStatus()) {
            case 1: {
                // The signal object goes through String.valueOf, so a null object arrives as the
                // text "null"; errors use a separate message code.
                resultSuccess(MSG_UPDATE_WIFI_SIGNAL, String.valueOf(cameraNotifyModel.getObj()));
                break;
            }
            case 2: {
                resultError(MSG_UPDATE_WIFI_SIGNAL_ERROR, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                break;
            }
            default: {
            }
        }

    }

    @Override
    public void requestWifiSignal() {
        mMQTTCamera.requestWifiSignal();
    }

    public void startTalk() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // isTalking changes only in these callbacks, so it stays false until the SDK
                    // confirms that talking started.
                    isTalking = true;
                    mHandler.sendEmptyMessage(MSG_TALK_BACK_BEGIN);

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(MSG_TALK_BACK_FAIL);
                }
            });
        }
    }

    public void stopTalk() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Both outcomes end talking and post the same over message, so the UI sees a
                    // failed stop and a successful one alike.
                    isTalking = false;
                    mHandler.sendEmptyMessage(MSG_TALK_BACK_OVER);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(MSG_TALK_BACK_OVER);
                }
            });
        }
    }

    public boolean isSupportPTZ() {
        // Checks for a null MQTT camera, unlike the other MQTT pass-throughs in this class, which
        // call mMQTTCamera directly.
        return mMQTTCamera != null && mMQTTCamera.isSupportPTZ();
    }

    public void snapShot(String filePath) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.snapshot(filePath, mContext, mMode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // On success the SDK's data string travels with the message; a failure carries
                    // no detail.
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT, ARG1_OPERATE_SUCCESS, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT, ARG1_OPERATE_FAIL));
                }
            });
        }
    }

    public void snapshot(String path, String camera) {
        if (mTuyaSmartCamera != null) {
            // Takes a snapshot with no callback and posts no message, unlike snapShot.
            mTuyaSmartCamera.snapshotSilence(path, camera);
        }

    }

    public void startVideoRecord(String filePath, String fileName) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.startRecordLocalMp4(filePath, mContext, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // isRecording turns true only on success, and onEventMainThread checks this
                    // flag before stopping a recording on a SESSION event.
                    isRecording = true;
                    mHandler.sendEmptyMessage(MSG_VIDEO_RECORD_BEGIN);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendEmptyMessage(MSG_VIDEO_RECORD_FAIL);
                }
            });
        }
    }

    @Override
    public boolean isDeviceSleep() {
        return mMQTTCamera.isSleepOpen();
    }

    public void enableDeviceSleep(boolean enable) {
        mMQTTCamera.enableSleep(enable);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        mMode = mode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraBusiness != null) {
            // Releases the business object and nulls the field, so a second onDestroy skips the
            // release.
            mCameraBusiness.onDestroy();
            mCameraBusiness = null;
        }
    }

    public boolean isTalking() {
        return isTalking;
    }

    public boolean isFont() {
        return isFont;
    }

    @Override
    public void startPtz(PTZDirection ptzDirection) {
        mMQTTCamera.startPtz(ptzDirection);
    }

    @Override
    public void stopPtz() {
        mMQTTCamera.stopPtz();
    }

    public boolean isSupportSleep() {
        return mMQTTCamera.isSupportSleep();
    }

    @Override
    public int getVideoNum() {
        int videoNum = -1;
        if (sharedPreferencesUtil != null) {
            // Returns the stored count, or -1 when the helper is null or nothing was saved.
            videoNum = sharedPreferencesUtil.getIntValue("video_num", -1);
        }
        return videoNum;
    }

    public Object getWirelessElectricity() {
        if (mMQTTCamera != null && mMQTTCamera.isSupportElectric()) {
            return mMQTTCamera.getElectricValue();
        }
        // With no MQTT camera or no electric support this returns the boxed integer 0, while
        // getElectricMode returns null, so callers must handle the two differently.
        return 0;
    }

    public Object getElectricMode() {
        if (mMQTTCamera != null && mMQTTCamera.isSupportElectricMode()) {
            return mMQTTCamera.getElectricModeValue();
        }
        return null;
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public TuyaSmartCameraP2P getTuyaSmartCameraP2P() {
        // A null camera returns null; an object of any other ICameraP2P type makes this cast throw
        // ClassCastException.
        return (TuyaSmartCameraP2P) mTuyaSmartCamera;
    }
}
