/*
 * Drives the cloud playback screen by passing every model answer through the base class's handler
 * to handleMessage, which turns it into view updates. The constructor asks for the service state,
 * and handleCloudState answers by picking a day and calling selectCloudDay. selectCloudDay fetches
 * that day's time line and events, and the time line answer reaches handleTimePieces, which calls
 * play. When a piece ends, playNextPiece moves on. The model owns the days, pieces, ranges,
 * recording and play state. The presenter keeps only the orientation and an event time that steers
 * which day and start point come first. Snapshot, record and download wait for the storage
 * permission, and recording and delete wait for a confirm dialog.
 */
package com.tuya.smart.ipc.cloud.panel.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.presenter.BaseCameraPresenter;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.cloud.panel.model.CameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.model.ICameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;

/**
 * The cloud playback screen's logic: loads the service state and the days, shows a day's time
 * line and events, plays a piece (then the next one), and turns the model's answers into the
 * view's states.
 */
public class CameraCloudPresenter extends BaseCameraPresenter {
    /**
     * Delayed messages this class posts to itself. They share handleMessage's switch with the
     * CameraCloudModel MSG_ codes, so they must differ from every one of them.
     */
    private static final int MSG_DISMISS_PHOTO = 3101;
    private static final int MSG_DISMISS_CLOUD_TIP = 3102;
    /**
     * How long a place outside the known pieces plays, in seconds.
     */
    private static final int DEFAULT_DIFF_TIME = 60;

    private final ICameraCloudView mView;
    private final ICameraCloudModel mModel;
    private final String mDevId;
    /**
     * Starts as portrait and only onConfigurationChanged changes it. videoViewClick toggles the
     * tool bar only when this is false.
     */
    private boolean isPortrait = true;
    /**
     * The event to play first (epoch seconds), -1 for the start of the latest day.
     */
    private int mTimeRangeBeanStartTime = -1;

    /**
     * The model is built on mHandler, so all its answers come back through handleMessage. The
     * state request already goes out here, so an event time set with setTimeRangeBeanStartTime
     * steers the first day only if it is set before that answer is handled, or before a later
     * retry.
     */
    public CameraCloudPresenter(Context context, String devId, ICameraCloudView view) {
        super(context);
        mDevId = devId;
        mView = view;
        mModel = new CameraCloudModel(context, devId, mHandler);
        // The camera is initialised before the state request that starts the day, time line and
        // play chain.
        mModel.initCloudCamera();
        mModel.getCloudStorageState();
    }

    /**
     * Takes epoch seconds. handleCloudState only reads the value to choose the day, while
     * handleTimePieces uses it as the start point and then resets it to -1.
     */
    public void setTimeRangeBeanStartTime(int startTime) {
        mTimeRangeBeanStartTime = startTime;
    }

    /**
     * Every model answer carries its success in arg1, where 0 means ok, and its payload in obj.
     * Whatever case runs, the message also goes on to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean ok = msg.arg1 == 0;
        switch (msg.what) {
            case CameraCloudModel.MSG_CLOUD_STATE:
                // obj must hold the service code as an Integer even when arg1 reports a failure,
                // because it is unboxed in both cases.
                handleCloudState(ok, (Integer) msg.obj);
                break;
            case CameraCloudModel.MSG_TIME_PIECES:
                handleTimePieces(ok);
                break;
            case CameraCloudModel.MSG_TIME_RANGES:
                if (ok) {
                    mView.updateTimeRangeListView(mModel.getmTimeRangeList(), mModel.getEncryptKey());
                } else {
                    mView.showTimeRangNull();
                }
                break;
            case CameraCloudModel.MSG_PLAY:
                if (ok) {
                    // The stream is up, so the controls that selectCloudDay disabled come back on
                    // here, and only here on the way to playback.
                    mView.showVideoLoading(2, R.string.ipc_status_stream);
                    mView.allControllerBtnEnableState(true);
                    mView.videoOnResume();
                    mView.updateTimeRangeListView(mModel.getmTimeRangeList(), mModel.getEncryptKey());
                } else {
                    mView.errorCameraCloudLiveUI(R.string.ipc_status_stream_failed);
                }
                break;
            case CameraCloudModel.MSG_FRAME:
                // obj is the current frame's timestamp as a Long. It moves the time ruler as
                // playback goes on.
                mView.updateTimerRulerCurrentTime((Long) msg.obj);
                break;
            case CameraCloudModel.MSG_PLAY_END:
                // The end of a piece is not the end of the day, so playback goes on with the next
                // piece if there is one.
                playNextPiece();
                break;
            case CameraCloudModel.MSG_PAUSE:
                if (ok) {
                    mView.videoOnPause();
                }
                break;
            case CameraCloudModel.MSG_RESUME:
                if (ok) {
                    mView.videoOnResume();
                }
                break;
            case CameraCloudModel.MSG_MUTE:
                if (ok) {
                    // obj is the mute value as a decimal string, for example "1", which is parsed
                    // to 1 for the view.
                    mView.muteView(Integer.parseInt((String) msg.obj));
                }
                break;
            case CameraCloudModel.MSG_SNAPSHOT:
                if (ok) {
                    // obj is the path of the saved image, which the view shows with the device id.
                    mView.showPhoto((String) msg.obj, mDevId);
                } else {
                    mView.showToast(R.string.fail, 1);
                }
                break;
            case CameraCloudModel.MSG_RECORD_START:
                if (ok) {
                    mView.startRecordRefresh();
                    mView.otherControllerBtnEableState(false);
                } else {
                    mView.showToast(R.string.ipc_errmsg_record_failed, 1);
                }
                break;
            case CameraCloudModel.MSG_RECORD_STOP:
                // The record UI resets and the other buttons come back whether or not the stop
                // succeeded, so a failed stop doesn't leave them disabled. On success obj is the
                // file's path, shown like a snapshot.
                mView.stopRecordRefresh();
                mView.otherControllerBtnEableState(true);
                if (ok) {
                    mView.showPhoto((String) msg.obj, mDevId);
                } else {
                    mView.showToast(R.string.ipc_errmsg_record_failed, 1);
                }
                break;
            case CameraCloudModel.MSG_DOWNLOAD_START:
                if (ok) {
                    mView.showDownloadStart();
                } else {
                    // A failed start closes the range selection, the same way the finish case
                    // does.
                    mView.showTimeBarSelectView(false);
                    mView.showToast(R.string.ipc_cloud_download_failed, 1);
                }
                break;
            case CameraCloudModel.MSG_DOWNLOAD_PROGRESS:
                // obj is the progress as an Integer, passed to the view unchanged.
                mView.showDownloadProgress((Integer) msg.obj);
                break;
            case CameraCloudModel.MSG_DOWNLOAD_FINISH:
                mView.dismissProgress();
                mView.showTimeBarSelectView(false);
                // The one ok flag picks both the text and the toast's second argument: 0 on
                // success, 1 on failure.
                mView.showToast(ok ? R.string.ipc_cloud_download_complete : R.string.ipc_cloud_download_failed, ok ? 0 : 1);
                break;
            case CameraCloudModel.MSG_DELETE:
                mView.dismissProgress();
                mView.showTimeBarSelectView(false, false);
                mView.showToast(ok ? R.string.ipc_cloud_delete_success : R.string.ipc_cloud_delete_failure, ok ? 0 : 1);
                if (ok) {
                    // A successful delete reloads everything through retry, from the service state
                    // down to the time line, so the ruler no longer shows the removed span.
                    retry();
                }
                break;
            case CameraCloudModel.MSG_STORAGE_URL:
                if (ok) {
                    // obj is the page URL asked for by gotoHybridCloudActivity. A failure is
                    // silently ignored.
                    UrlRouterUtils.gotoCloudHybridActivity((String) msg.obj);
                }
                break;
            case MSG_DISMISS_PHOTO:
                // Posted by dismissPhotoDelay and cancelled by dismissPhotoHandle.
                mView.dismissPhoto();
                break;
            case MSG_DISMISS_CLOUD_TIP:
                // Posted by dismissDelayedExpiredCloudTip after the delay set in Constants.
                mView.disMissCloudTip();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * With the service running (or expired with data left) the day of the wanted event, else the
     * latest day, is selected; otherwise the empty view tells why (10001 none, 10002 no data,
     * 10005 expired, anything else a network fault).
     */
    private void handleCloudState(boolean ok, int code) {
        // On failure, only the three known codes are passed on. Any other code is shown as 10006
        // with the network error text and loading state 3 instead of 4. For example, code 500
        // gives 10006 and state 3.
        if (!ok) {
            boolean known = code == 10001 || code == 10002 || code == 10005;
            mView.showNoCloudDataView(known ? code : 10006);
            mView.showVideoLoading(known ? 4 : 3, known ? R.string.ipc_cloudstorage_noDataTips : R.string.network_error);
            return;
        }
        // On success the view gets the code too. If there turn out to be no days, 10002 replaces
        // it just below.
        mView.showNoCloudDataView(code);
        mModel.getMuteValue();
        List<CloudDayBean> days = mModel.getCloudStorageDays();
        // A null list and an empty list are handled the same way, as no data, and nothing is
        // fetched or played.
        if (days == null || days.isEmpty()) {
            mView.showNoCloudDataView(10002);
            return;
        }
        // A single pass finds both the latest day and the day that holds the wanted time, with the
        // start included and the end excluded. On a tie for latest, the earlier index stays; if
        // several days hold the wanted time, the last one wins. For example, with starts 100, 300,
        // 200, ends 200, 400, 300 and a wanted time of 250, the latest day is index 1 but index 2
        // holds 250, so index 2 is chosen. With -1, no day with a start of 0 or more holds it, so
        // the latest day is chosen.
        int selected = 0;
        int wanted = -1;
        for (int i = 0; i < days.size(); i++) {
            CloudDayBean day = days.get(i);
            if (day.getCurrentStartDayTime() > days.get(selected).getCurrentStartDayTime()) {
                selected = i;
            }
            if (mTimeRangeBeanStartTime >= day.getCurrentStartDayTime() && mTimeRangeBeanStartTime < day.getCurrentDayEndTime()) {
                wanted = i;
            }
        }
        selected = wanted >= 0 ? wanted : selected;
        // Exactly one day ends up marked SELECT and all the others UN_SELECT before the list is
        // redrawn.
        for (int i = 0; i < days.size(); i++) {
            days.get(i).setStatus(i == selected ? CloudDayBean.STATUS.SELECT : CloudDayBean.STATUS.UN_SELECT);
        }
        mView.updateDayListView();
        mView.setSelectDayView(selected);
        // Selecting the day starts the time line request, whose answer leads to playback in
        // handleTimePieces.
        selectCloudDay(days.get(selected));
    }

    /**
     * Redraws the ruler for the current day, then picks the start point. A waiting piece held by
     * the model comes first, then the wanted event time if it falls inside this day, and otherwise
     * the first piece's start.
     */
    private void handleTimePieces(boolean ok) {
        List<TimePieceBean> pieces = mModel.getmTimePieceList();
        CloudDayBean day = mModel.getCurrentCloudBean();
        // The ruler takes milliseconds, so a day starting at 86400 s gives 86400000. Without a
        // current day the base is 0.
        mView.updateTimerRuler(pieces, day == null ? 0 : day.getCurrentStartDayTime() * 1000L);
        // pieces is used before this check, so the model must supply an empty list, not null. An
        // empty list shows the no-data text even when ok is true, while a failure that still has
        // pieces shows the stream-failed text.
        if (!ok || pieces.isEmpty()) {
            mView.showVideoLoading(4, pieces.isEmpty() ? R.string.ipc_cloudstorage_noDataTips : R.string.ipc_status_stream_failed);
            return;
        }
        int start = pieces.get(0).getStartTime();
        TimePieceBean waiting = mModel.getWaitingTimePiece();
        if (waiting != null) {
            // The waiting piece starts at its play time and is used only once. Clearing it lets
            // the next time line fall back to the other choices.
            start = waiting.getPlayTime();
            mModel.setWaitingTimePiece(null);
        } else if (mTimeRangeBeanStartTime > 0 && day != null && mTimeRangeBeanStartTime >= day.getCurrentStartDayTime()
                && mTimeRangeBeanStartTime < day.getCurrentDayEndTime()) {
            // The event time is used only once. The > 0 test keeps -1, which means no event, from
            // ever matching a day.
            start = mTimeRangeBeanStartTime;
            mTimeRangeBeanStartTime = -1;
        }
        play(start);
    }

    /**
     * Every start point goes through here. The view shows loading, and the model plays from
     * startTime in seconds for DEFAULT_DIFF_TIME; its answer returns through the handler.
     */
    private void play(int startTime) {
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mModel.playCloudDataWithStartTime(startTime, DEFAULT_DIFF_TIME, false);
    }

    /**
     * At a piece's end the next piece of the day plays; after the last one the video stays
     * paused.
     */
    private void playNextPiece() {
        // The next piece is the first one in list order whose start is later than the current play
        // time. If the list is sorted by start, that is the nearest later piece: for example,
        // pieces at 100, 200 and 300 with the time at 250 play 300.
        long now = mModel.getCurrentPlayTimestamp();
        for (TimePieceBean piece : mModel.getmTimePieceList()) {
            if (piece.getStartTime() > now) {
                play(piece.getStartTime());
                return;
            }
        }
        if (mModel.isRecording()) {
            // A recording still running when the day runs out is stopped, so what was recorded is
            // kept.
            mModel.stopCloudRecordLocalMP4();
        }
        mView.videoOnPause();
    }

    public void selectCloudDay(CloudDayBean day) {
        // The old playback stops and the controls stay disabled until a MSG_PLAY success enables
        // them again.
        mModel.stopPlayCloudVideoWithoutCall();
        // The day is set before the requests because handleTimePieces reads it back for the
        // ruler's base and for the event-time check.
        mModel.setCurrentCloudBean(day);
        mView.updateSelectDayView(day);
        mView.allControllerBtnEnableState(false);
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        String start = String.valueOf(day.getCurrentStartDayTime());
        String end = String.valueOf(day.getCurrentDayEndTime());
        // Both requests cover the same span, the day's start and end in epoch seconds passed as
        // strings.
        mModel.getTimeLineInfo(start, end);
        mModel.getMotionDetectByRange(start, end);
    }

    public List<CloudDayBean> getCloudDays() {
        return mModel.getCloudStorageDays();
    }

    public List<TimeRangeBean> getTimeRangeList() {
        return mModel.getmTimeRangeList();
    }

    public String getEncryptKey() {
        return mModel.getEncryptKey();
    }

    public long getCurrentPlayTimestamp() {
        return mModel.getCurrentPlayTimestamp();
    }

    public int getPlayState() {
        return mModel.getPlayState();
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void playByTimeRangeData(TimeRangeBean timeRangeBean) {
        mModel.stopPlayCloudVideoWithoutCall();
        // Jumping to an event stops the current playback and starts again at the event's start
        // time.
        play(timeRangeBean.getStartTime());
    }

    public void playByTimePieceData(TimePieceBean timePieceBean) {
        mModel.stopPlayCloudVideoWithoutCall();
        // A piece starts at its play time rather than its start time, as a waiting piece does in
        // handleTimePieces.
        play(timePieceBean.getPlayTime());
    }

    /**
     * Playing pauses, paused resumes, and a played-out day starts again from its first piece.
     */
    public void pauseOrResumeVideo() {
        // Pausing also calls setPauseMute, and resuming calls setResumeMute. In the stop state
        // with no pieces nothing happens, and any other state is ignored.
        int state = mModel.getPlayState();
        if (state == CameraCloudModel.STATE_PLAYING) {
            mModel.pausePlayCloudVideo(true);
            mModel.setPauseMute();
        } else if (state == CameraCloudModel.STATE_PAUSE) {
            mModel.resumePlayCloudVideo();
            mModel.setResumeMute();
        } else if (state == CameraCloudModel.STATE_STOP && !mModel.getmTimePieceList().isEmpty()) {
            play(mModel.getmTimePieceList().get(0).getStartTime());
        }
    }

    public void pauseVideo() {
        mModel.pausePlayCloudVideo(false);
    }

    /**
     * A video the user paused stays paused.
     */
    public void resumeVideo() {
        if (!mModel.isClickPause()) {
            mModel.resumePlayCloudVideo();
        }
    }

    public void setMuteValue() {
        mModel.setMuteValue();
    }

    public void snapshotClick() {
        // The action runs only when requestPermission returns true. Otherwise this method does
        // nothing, and the user has to tap again once the permission is granted.
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            // The view enters its snapshot state before the model is asked to take the picture.
            mView.startSnapshot();
            mModel.snapshot();
        }
    }

    public void handleRecordClick() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            // One button toggles recording, going by the model's recording flag.
            if (mModel.isRecording()) {
                mModel.stopCloudRecordLocalMP4();
            } else {
                mModel.startCloudRecordLocalMP4();
            }
        }
    }

    /**
     * While recording, asks whether to stop it: confirmed stops it and goes on (onStop), else the
     * recording goes on (onContinue).
     */
    public void checkRecordingAction(final RecordCallback callback) {
        // Without a recording, onStop runs at once and no dialog is shown.
        if (!mModel.isRecording()) {
            callback.onStop();
            return;
        }
        AlertDialog dialog = DialogUtil.createConfirmDialog(mContext, mContext.getString(R.string.point_out),
                mContext.getString(R.string.pps_video_shift_tip), mContext.getString(R.string.Confirm),
                mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Any button other than the positive one, the negative button for example,
                        // clears the ruler's piece data and continues.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mModel.stopCloudRecordLocalMP4();
                            callback.onStop();
                        } else {
                            mView.clearTimeViewPieceData();
                            callback.onContinue();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Deletes the selected day's recordings after a confirmation.
     */
    public void deleteToday() {
        // Nothing happens until a day has been selected.
        CloudDayBean day = mModel.getCurrentCloudBean();
        if (day != null) {
            // The span is the whole selected day, from its start to its end, in epoch seconds.
            confirmDelete(mContext.getString(R.string.ipc_cloud_delete_comfirm_today), day.getCurrentStartDayTime(), day.getCurrentDayEndTime());
        }
    }

    public void deleteSelect(long startTime, long endTime) {
        confirmDelete(mContext.getString(R.string.ipc_cloud_delete_comfirm), startTime, endTime);
    }

    /**
     * The title is always the generic confirm text, and message tells whether it is the whole day
     * or a selection. On confirm, a progress view stays up until MSG_DELETE dismisses it; on
     * cancel, the range selection closes.
     */
    private void confirmDelete(String message, final long startTime, final long endTime) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_delete_comfirm), message,
                mContext.getString(R.string.ipc_cloud_delete), mContext.getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mView.showProgress(mContext.getString(R.string.ipc_cloud_delete));
                        mModel.deleteSelectCloudData(startTime, endTime);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        mView.showTimeBarSelectView(false);
                        return true;
                    }
                });
    }

    public void downloadSelect(long startTime, long endTime) {
        // Without the storage permission nothing is downloaded and the selection stays open.
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            mModel.startCloudDataDownload(startTime, endTime);
        }
    }

    public void cancelDownload() {
        mModel.stopCloudDataDownload();
        // The range selection closes right away, without waiting for any answer from the model.
        mView.showTimeBarSelectView(false);
    }

    public void gotoHybridCloudActivity() {
        mModel.getCloudStorageUrl();
    }

    public void retry() {
        // Playback stops first. The whole chain then restarts from the service state, so the day,
        // the time line and the start point are all chosen again.
        mModel.stopPlayCloudVideoWithoutCall();
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mModel.getCloudStorageState();
    }

    public void dismissDelayedExpiredCloudTip() {
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_CLOUD_TIP, Constants.DISMISS_CLOUD_TIP_DELAY_TIME);
    }

    public void dismissPhotoDelay(long delayMillis) {
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PHOTO, delayMillis);
    }

    public void dismissPhotoHandle() {
        // Only a pending dismissal is removed. Calling this before dismissPhotoDelay restarts the
        // timer instead of queuing a second dismissal.
        mHandler.removeMessages(MSG_DISMISS_PHOTO);
    }

    /**
     * Leaving the screen keeps what was recorded so far.
     */
    public void onBackPressed() {
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait, square included, counts as landscape.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }

    public void videoViewClick() {
        // In landscape, tapping the video toggles the tool bar unless a recording is running. In
        // portrait the tap does nothing.
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    @Override
    public void onResume() {
        mModel.onResume();
    }

    @Override
    public void onPause() {
        mModel.onPause();
    }

    @Override
    public void onDestroy() {
        // The model shuts down first, then every pending message, delayed dismissals included, is
        // removed so none of them reaches the view after destroy.
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
