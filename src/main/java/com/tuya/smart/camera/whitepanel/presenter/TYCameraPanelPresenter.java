/*
 * Every screen action enters here and is passed to the live model (mModel) or the playback model
 * (mPlaybackModel), picked by mModel.mode(). Both models post their results to the one mHandler,
 * so handleMessage is where the view is updated and where the next step starts. A typical chain:
 * onResume calls checkDeviceOnline, which connects; MSG_CONNECT then starts the preview or queries
 * the current day, and a successful day query plays a piece. The handler also runs this
 * presenter's own delayed messages: the 5 s tool-bar hide and the 1 s recording clock.
 */
package com.tuya.smart.camera.whitepanel.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.blackpanel.model.CameraPanelModel;
import com.tuya.smart.camera.blackpanel.model.INewUICameraPlaybackModel;
import com.tuya.smart.camera.blackpanel.model.ITYCameraPanelModel;
import com.tuya.smart.camera.blackpanel.model.NewUICameraPlaybackPanelModel;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.widget.TYControlBoardLayout;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ToastUtil2;

/**
 * The old white panel's presenter: live view (connect, preview, clarity, mute, talk, PTZ, Wi-Fi
 * signal) through the live panel model and SD-card playback (calendar, day, timeline, format)
 * through the playback model, on the same camera; snapshot and record work in both modes. Results
 * come back as the models' handler messages (codes in IPanelModel).
 */
public class TYCameraPanelPresenter extends BasePresenter {
    private static final String TAG = "TYCameraPanelPresenter";
    /**
     * Milliseconds before the full-screen tool bars hide again.
     */
    private static final long HIDE_OPERATE_DELAY = 5000;

    private final Context mContext;
    private final ITYCameraPanelView mView;
    private final ITYCameraPanelModel mModel;
    private final INewUICameraPlaybackModel mPlaybackModel;
    private final MqttIPCCameraDeviceManager mDeviceManager;
    /**
     * Set only in onConfigurationChanged, true in landscape; it gates tool-bar taps and the
     * auto-hide timer.
     */
    private boolean isAllScreen;
    /**
     * True after onResume and onPause so mute failures that follow a lifecycle step stay silent;
     * setMuteValue clears it so a failure the user caused shows a toast.
     */
    private boolean muteNoToast;
    /**
     * Seconds of the current recording, reset on MSG_VIDEO_RECORD_BEGIN and raised by each
     * MSG_TIME_COUNT tick.
     */
    private int mRecordSeconds;

    public TYCameraPanelPresenter(Context context, String devId, ITYCameraPanelView view) {
        super(context);
        mContext = context;
        mView = view;
        // Both models share mHandler, so live and playback results all reach handleMessage.
        mModel = new CameraPanelModel(context, mHandler, devId);
        mPlaybackModel = new NewUICameraPlaybackPanelModel(context, mHandler, devId);
        mDeviceManager = new MqttIPCCameraDeviceManager(devId, null);
        // the board under the video (snapshot, record, talk, playback) drives this presenter
        TYControlBoardLayout board = ((Activity) context).findViewById(R.id.rl_panel);
        // The cast above needs context to be an Activity; a layout without rl_panel gives null and
        // no board is wired.
        if (board != null) {
            board.setPresenter(this);
        }
        // Shared or offline devices skip the firmware check.
        if (!mModel.isShare() && mModel.inOnline()) {
            OTAManagerUtils.checkUpgradeFirmware(context, devId);
        }
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    public String getDevId() {
        return mModel.getDevId();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    public boolean isAllScreenStatus() {
        return isAllScreen;
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    /**
     * A chime doorbell asks once (per phone and device) for its chime type before the live view.
     */
    public boolean checkCameraChime() {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(mContext, getDevId());
        if (mDeviceManager.isSupportChime() && !sp.getBooleanValue("camera_chime_checked", false)) {
            // The flag is stored before opening the chime page, so the page opens only once even
            // if the user leaves it without choosing; true tells the caller the chime page was
            // opened.
            sp.putBooleanValue("camera_chime_checked", true);
            mView.gotoCameraChimeActivity();
            return true;
        }
        return false;
    }

    public void onResume() {
        muteNoToast = true;
        mModel.onResume();
        if (mDeviceManager.isSupportTemperature()) {
            mView.updateTemperatureSignal(String.valueOf(mDeviceManager.getTemperatureSignalValue()));
        }
        if (mDeviceManager.isSupportHumidity()) {
            mView.updateHumiditySignal(String.valueOf(mDeviceManager.getHumiditySignalValue()));
        }
        // The live model is always resumed, the playback model only while in playback.
        if (playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            mPlaybackModel.onResume();
        }
        // Reconnects or restarts the stream for the current mode.
        checkDeviceOnline();
    }

    public void onPause() {
        muteNoToast = true;
        // Recording and talk stop before the streams they rely on, then the stream of the current
        // mode stops.
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        if (playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            mPlaybackModel.stopPlayback();
            mPlaybackModel.onPause();
        } else {
            mModel.stopPlay();
        }
        mModel.onPause();
        // After disconnect the next onResume passes through checkDeviceOnline, which calls connect
        // again when isConnect reports no connection.
        mModel.disconnect();
    }

    @Override
    public void onDestroy() {
        // Drops pending tool-bar hides and recording ticks so none reach the view after teardown.
        mHandler.removeCallbacksAndMessages(null);
        mPlaybackModel.onDestroy();
        mModel.onDestroy();
        mDeviceManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Checked in order: offline shows the offline state; not connected shows loading and connects,
     * with MSG_CONNECT continuing; connected in playback re-queries the current day; connected in
     * live starts the preview unless it already plays.
     */
    public void checkDeviceOnline() {
        if (!mModel.inOnline()) {
            mView.noDeviceOnline();
        } else if (!mModel.isConnect()) {
            mView.togglevideoLoading(0, mContext.getString(R.string.ipc_errmsg_stream_connect));
            mModel.connect();
        } else if (playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            queryPlaybackDay(mPlaybackModel.getCurrentPlaybackDay());
        } else if (!mModel.isPlaying()) {
            startPreview();
        }
    }

    public void refresh() {
        checkDeviceOnline();
    }

    private void startPreview() {
        mView.togglevideoLoading(0, mContext.getString(R.string.ipc_status_stream));
        mView.setClarityView(mModel.getmCurrentVideoClarity());
        mModel.startPlay();
        // When getLiveLastMuteValue returns -1 the mute state is read from the device; any other
        // value is reapplied.
        if (mModel.getLiveLastMuteValue() == -1) {
            mModel.getMuteValue();
        } else {
            mModel.setResumeMute();
        }
    }

    public void displayWifi() {
        mModel.requestWifiSignal();
    }

    public void onConfigurationChanged(Configuration configuration) {
        // Landscape means full screen; screenViewShift is given the portrait flag, and entering
        // full screen starts the hide timer.
        isAllScreen = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mView.screenViewShift(!isAllScreen);
        if (isAllScreen) {
            hideOperateAction();
        }
    }

    /**
     * In full screen a tap shows or hides the tool bars; shown, they hide again after 5 s.
     */
    public void videoViewClick() {
        // Taps do nothing in portrait or while recording.
        if (!isAllScreen || mModel.isRecording()) {
            return;
        }
        boolean show = !mView.isScreenOperatorVisible();
        mView.screenToolBarShow(show);
        if (show) {
            hideOperateAction();
        }
    }

    public void hideOperateAction() {
        // Removing first restarts the timer rather than stacking it: taps at 0 s and 3 s hide the
        // bars at 8 s.
        mHandler.removeMessages(IPanelModel.MSG_HIDE_SCREEN_OPERATE);
        if (isAllScreen) {
            mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_HIDE_SCREEN_OPERATE, HIDE_OPERATE_DELAY);
        }
    }

    public void removeHideOperateAction() {
        mHandler.removeMessages(IPanelModel.MSG_HIDE_SCREEN_OPERATE);
    }

    public void setVideoClarity() {
        // Toggles between clarity values 4 and 2; any value other than 4 goes to 4.
        mModel.setVideoClarity(mModel.getmCurrentVideoClarity() == 4 ? 2 : 4);
    }

    public void setMuteValue() {
        // A user action, so a failure here will toast.
        muteNoToast = false;
        mModel.setMuteValue(playMode());
    }

    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        } else if (PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO,
                11, R.string.pps_open_recording)) {
            mModel.startTalk();
        }
    }

    public void startCameraMove(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void stopCameraMove() {
        mModel.stopPtz();
    }

    public void snapshotClick() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            // Permission request code 10 is shared with recording.
            mModel.snapShot(IPCCameraUtils.recordSnapshotPath(getDevId()));
        }
    }

    public void recordClick() {
        if (mModel.isRecording()) {
            stopVideoRecord();
        } else if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            // The current time in milliseconds names the recording file.
            mModel.startVideoRecord(IPCCameraUtils.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()));
        }
    }

    public void stopVideoRecord() {
        mModel.stopVideoRecord();
    }

    /**
     * Live to SD-card playback of the current day and back; a recording ends first.
     */
    public void switchPlayMode() {
        // Recording and talk end before a switch in either direction.
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
            // Live to playback: stop the live stream, put both models in PLAYBACK, show the
            // playback UI and clear the Wi-Fi signal indicator.
            mModel.stopPlay();
            mModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
            mPlaybackModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
            mPlaybackModel.onResume();
            mView.showPlaybackUI();
            mView.updateWifiSignal(null);
        } else {
            // Playback to live: stop and pause playback, then put the live model back into LIVE
            // and resume it.
            mPlaybackModel.stopPlayback();
            mPlaybackModel.onPause();
            mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
            mModel.onResume();
            mView.showPreviewUI();
        }
        // Starts the new mode: in playback it queries the current day, in live it starts the
        // preview.
        checkDeviceOnline();
    }

    /**
     * The big play button and the play button on the video: pause or resume what plays.
     */
    public void videoPlaybackClick() {
        if (playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            // Any playback state other than PLAY or PAUSE re-queries the current day, which starts
            // a piece again.
            if (mPlaybackModel.playbackState() == IPanelModel.PLAY) {
                mPlaybackModel.playbackPause();
            } else if (mPlaybackModel.playbackState() == IPanelModel.PAUSE) {
                mPlaybackModel.playbackResume();
            } else {
                queryPlaybackDay(mPlaybackModel.getCurrentPlaybackDay());
            }
        } else if (mModel.isPlaying()) {
            mModel.stopPlay();
            mView.updatePlayUIStatus(false);
        } else {
            checkDeviceOnline();
        }
    }

    // ---- playback ----

    private void queryPlaybackDay(String day) {
        // A full card still holds recordings, so SDCARD_NO_SPACE is queried too; any other state
        // hides playback with text -1 and hands the state to the view.
        int state = mPlaybackModel.stateSDCard();
        if (state == IPanelModel.EXIST_SDCARD || state == IPanelModel.SDCARD_NO_SPACE) {
            mView.togglevideoLoading(0, mContext.getString(R.string.ipc_status_stream));
            // handleMessage plays the day's first piece on MSG_DATA_DATE_BY_DAY_SUCC and clears
            // the ruler on EMPTY or FAIL.
            mPlaybackModel.backDataInquiryByDay(day, true);
        } else {
            mView.hidePlaybackUI(-1, state);
        }
    }

    public void showBackDataCalender(int year, int month) {
        updateCache(year, month, false);
    }

    /**
     * The days with recordings of a month, from the cache or else asked of the camera.
     */
    public void updateCache(int year, int month, boolean pre) {
        Map<String, List<String>> cache = mPlaybackModel.getBackDataCache();
        // The cache key is a four-digit year followed by a zero-padded two-digit month, so month 3
        // gives "03" at the end.
        List<String> days = cache.get(String.format(Locale.US, "%04d%02d", year, month));
        // A missing or empty month is asked of the camera again; a cached month redraws the
        // calendar from the whole cache.
        if (days == null || days.isEmpty()) {
            mPlaybackModel.backDataInitInquiryByMonth(year, month);
        } else {
            mView.updateCalender(cache);
        }
    }

    public void chooseCalenderData(int year, int month, int day) {
        mView.getCalendManager().dismiss();
        mView.setCalanderManageDate(year, month, day);
        // Clearing the current piece makes playFirstPiece start from the first piece of the new
        // day.
        mPlaybackModel.deleteCurrentTimePieceBean();
        // The day key adds a zero-padded day to the month key, so month 3, day 7 ends in "0307".
        queryPlaybackDay(String.format(Locale.US, "%04d%02d%02d", year, month, day));
    }

    public void playbackDataInqueryBypreDay() {
        shiftPlaybackDay(-1);
    }

    public void playbackDataInqueryNextDay() {
        shiftPlaybackDay(1);
    }

    private void shiftPlaybackDay(int days) {
        // Calendar rolls across month and year ends: the first of a month minus one day gives the
        // last day of the month before; MONTH is 0-based, hence the +1 below.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(com.tuya.smart.camera.utils.DateUtils.parse(mPlaybackModel.getCurrentPlaybackDay(), "yyyyMMdd"));
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        chooseCalenderData(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1,
                calendar.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void backVideoSeek(TimePieceBean bean) {
        // A piece whose start time is -1 is not sought.
        if (bean.getStartTime() == -1) {
            return;
        }
        mPlaybackModel.seekBackVideo(bean);
    }

    public void formatSDcard() {
        mPlaybackModel.formatSDCard();
    }

    private void playFirstPiece() {
        List<TimePieceBean> pieces = mPlaybackModel.getPlaybackDataInDay(mPlaybackModel.getCurrentPlaybackDay());
        if (pieces == null || pieces.isEmpty()) {
            return;
        }
        // A piece already chosen (on resume or after a seek) is kept; otherwise the day's first
        // piece plays from its start.
        TimePieceBean piece = mPlaybackModel.getCurrentTimePieceBean();
        if (piece == null) {
            piece = pieces.get(0);
            piece.setPlayTime(piece.getStartTime());
        }
        mPlaybackModel.startPlayback(piece);
        // The timer ruler is placed at the start of the piece in milliseconds.
        mView.updateTimerRuler(pieces, piece.getStartTimeInMillisecond());
    }

    private void playNextPiece() {
        // An index of -1 or one past the list seeks nothing, so playback stops after the day's
        // last piece.
        int next = mPlaybackModel.waitTimePieceListIndexOf();
        List<TimePieceBean> pieces = mPlaybackModel.getPlaybackDataInDay(mPlaybackModel.getCurrentPlaybackDay());
        if (next != -1 && pieces != null && next < pieces.size()) {
            TimePieceBean piece = pieces.get(next);
            piece.setPlayTime(piece.getStartTime());
            mPlaybackModel.seekBackVideo(piece);
        }
    }

    // ---- results ----

    @Override
    public boolean handleMessage(Message msg) {
        // Read once before the switch; the playback-only cases below use it to ignore late results
        // after a switch to live.
        boolean playback = playMode() == ICameraP2P.PLAYMODE.PLAYBACK;
        switch (msg.what) {
            case IPanelModel.MSG_HIDE_SCREEN_OPERATE:
                mView.screenToolBarShow(false);
                break;
            case IPanelModel.MSG_UPDATE_WIFI_SIGNAL_ERROR:
                mView.updateWifiSignal(null);
                break;
            case IPanelModel.MSG_UPDATE_WIFI_SIGNAL:
                Result wifi = (Result) msg.obj;
                // A null Result or value clears the signal display.
                mView.updateWifiSignal(wifi == null || wifi.getObj() == null ? null : String.valueOf(wifi.getObj()));
                break;
            case IPanelModel.MSG_CONNECT:
                handleConnect();
                break;
            case IPanelModel.MSG_PLAY_MONITOR:
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                    mView.togglevideoLoading(4, null);
                    mView.showPreviewUI();
                    mView.updatePlayUIStatus(true);
                    displayWifi();
                } else {
                    mView.hidePreviewUI(R.string.ipc_status_stream_failed);
                }
                break;
            case IPanelModel.MSG_GET_CLARITY:
                if (msg.arg1 != IPanelModel.ARG1_OPERATE_SUCCESS) {
                    ToastUtil2.showToast(mContext, R.string.fail);
                }
                mView.setClarityView(mModel.getmCurrentVideoClarity());
                break;
            case IPanelModel.MSG_MUTE:
            case IPanelModel.MSG_GET_MUTE:
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                    // obj holds the mute value; the second argument is true only for a change
                    // (MSG_MUTE), false for a read (MSG_GET_MUTE).
                    mView.muteView((int) msg.obj, msg.what == IPanelModel.MSG_MUTE);
                } else if (!muteNoToast) {
                    ToastUtil2.showToast(mContext, R.string.fail);
                }
                break;
            case IPanelModel.MSG_SCREENSHOT:
                ToastUtil2.showToast(mContext, msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS ? R.string.ipc_screenshot_saved_tips_android : R.string.fail);
                break;
            case IPanelModel.MSG_VIDEO_RECORD_BEGIN:
                // Resets the clock; the first tick arrives 1 s later.
                mRecordSeconds = 0;
                mView.startRecordRefresh(playMode());
                mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_TIME_COUNT, 1000);
                break;
            case IPanelModel.MSG_TIME_COUNT:
                // Each tick reschedules itself only while recording, so the clock stops once
                // recording ends; 75 s shows "01:15", and minutes are not capped at 59.
                if (mModel.isRecording()) {
                    mRecordSeconds++;
                    mView.updateRecordTime(String.format(Locale.US, "%02d:%02d", mRecordSeconds / 60, mRecordSeconds % 60));
                    mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_TIME_COUNT, 1000);
                }
                break;
            case IPanelModel.MSG_VIDEO_RECORD_FAIL:
            case IPanelModel.MSG_VIDEO_RECORD_OVER:
                // Drops the pending tick so the clock stops at once.
                mHandler.removeMessages(IPanelModel.MSG_TIME_COUNT);
                mView.stopRecordRefresh();
                // Saved only for MSG_VIDEO_RECORD_OVER with success; MSG_VIDEO_RECORD_FAIL always
                // reports failure.
                boolean saved = msg.what == IPanelModel.MSG_VIDEO_RECORD_OVER && msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS;
                ToastUtil2.showToast(mContext, saved ? R.string.ipc_video_saved_tips_android : R.string.ipc_errmsg_record_failed);
                break;
            case IPanelModel.MSG_TALK_BACK_FAIL:
                ToastUtil2.showToast(mContext, R.string.fail);
                mView.changeBtTalkbackStatus(false);
                break;
            case IPanelModel.MSG_TALK_BACK_BEGIN:
                mView.changeBtTalkbackStatus(true);
                break;
            case IPanelModel.MSG_TALK_BACK_OVER:
                mView.changeBtTalkbackStatus(false);
                break;
            case IPanelModel.MSG_DEVICE_UPDATE:
                mView.updateTitle(getDeviceName());
                break;
            case 3010:
                // Messages with code 3010 carry a Result whose obj is an UpgradeInfoBean; the view
                // is told only when its upgrade status equals 1.
                UpgradeInfoBean upgradeInfo = (UpgradeInfoBean) ((Result) msg.obj).obj;
                if (upgradeInfo != null && upgradeInfo.getUpgradeStatus() == 1) {
                    mView.versionCheckSuccCallback(upgradeInfo.getVersion(), upgradeInfo);
                }
                break;
            case IPanelModel.MSG_DATA_DATE:
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                    mView.updateCalender(mPlaybackModel.getBackDataCache());
                } else {
                    // On failure the calendar's query state is reset to false.
                    mView.getCalendManager().setQuery(false);
                    ToastUtil2.showToast(mContext, R.string.ipc_errormsg_data_load_failed);
                }
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_SUCC:
                if (playback) {
                    playFirstPiece();
                }
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_EMPTY:
                // A null list and 0 clear the timer ruler.
                mView.updateTimerRuler(null, 0L);
                mView.hidePlaybackUI(R.string.ipc_playback_no_records_today, 0);
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_FAIL:
                mView.updateTimerRuler(null, 0L);
                mView.hidePlaybackUI(R.string.ipc_errormsg_data_load_failed, 0);
                break;
            case IPanelModel.MSG_VIDEO_PLAY:
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                    mView.togglevideoLoading(4, null);
                    mView.showPlaybackUI();
                    mView.updatePlayUIStatus(true);
                } else {
                    mView.hidePlaybackUI(R.string.ipc_status_stream_failed, 0);
                }
                break;
            case IPanelModel.MSG_VIDEO_PAUSE:
                // The button shows playing only when the state is still PLAY after the pause
                // message.
                mView.updatePlayUIStatus(mPlaybackModel.playbackState() == IPanelModel.PLAY);
                break;
            case IPanelModel.MSG_VIDEO_PLAY_OVER:
                mView.showPlaybackOverUI(R.string.ipc_video_end);
                break;
            case IPanelModel.MSG_VIDEO_FRAGMENT_PLAY_OVER:
                playNextPiece();
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_INFO:
                TimePieceBean piece = mPlaybackModel.getCurrentTimePieceBean();
                if (playback && piece != null) {
                    // obj is the playing position in seconds; it is stored as an int play time and
                    // the ruler takes milliseconds, so 3600 s moves it to 3600000 ms.
                    long seconds = (long) msg.obj;
                    piece.setPlayTime((int) seconds);
                    mView.updateTimerRuler(mPlaybackModel.getPlaybackDataInDay(mPlaybackModel.getCurrentPlaybackDay()),
                            seconds * 1000L);
                }
                break;
            case IPanelModel.MSG_SD_FORMAT:
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                    // After a format the month cache is dropped and the current day is queried
                    // again.
                    mPlaybackModel.clearBackDataMonthCache();
                    queryPlaybackDay(mPlaybackModel.getCurrentPlaybackDay());
                } else {
                    ToastUtil2.showToast(mContext, R.string.fail);
                }
                break;
            default:
                break;
        }
        // Every message also goes to the base handler after the switch.
        return super.handleMessage(msg);
    }

    /**
     * A failed connection shows the connect error on the UI of the current mode.
     */
    private void handleConnect() {
        if (!mModel.isConnect()) {
            L.d(TAG, "p2p connect failure");
            if (playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
                mView.hidePlaybackUI(R.string.ipc_errmsg_stream_connectfail, 0);
            } else {
                mView.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
            }
            return;
        }
        // When isFont is false the connection stays open but no stream is started here.
        if (!mModel.isFont()) {
            return;
        }
        if (playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            queryPlaybackDay(mPlaybackModel.getCurrentPlaybackDay());
        } else {
            startPreview();
        }
    }
}
