/*
 * Runs the SD-card playback screen of a camera panel: it turns view actions into calls on a
 * playback model, and turns the model's results, which arrive as handler messages in
 * handleMessage, back into view updates. onResume sets playback mode and checks online, sleep and
 * SD-card state, then either restarts the cached piece or queries the day's recordings, and the
 * reply to that query picks a piece and starts playback. A calendar manager picks days and marks
 * which days of a month have recordings, using the model's month cache. The fields
 * isChangeDayData, muteNoToast and startPlaytime carry state from a request to the message that
 * answers it. Download, delete, recording, snapshot and SD formatting work the same way: a request
 * first, then a message with its result.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.model.INewUICameraPlaybackModel;
import com.tuya.smart.camera.blackpanel.model.NewUICameraPlaybackPanelModel;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ToastUtil2;

public class CameraPlaybackPanelPresenter extends BasePresenter {

    /**
     * Percentage that ends SD formatting: updateSDFormatCallback closes the progress view on
     * exactly this value and treats anything above it or below zero as a failure.
     */
    private static final int FULL_PERCENT = 100;
    /**
     * Passed with every progress value to ProgressView.setProgress while formatting.
     */
    private static final int TIME_SPACE = 150;

    /**
     * 格式化SD卡百分比轮询
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 0x00000401;
    /**
     * Poll interval in milliseconds for the SD-format percentage; after a failed percentage reply
     * the next poll waits six times as long, 6000 ms.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;

    private Context mContext;

    private INewUICameraPlaybackModel mModel;

    private ICameraPlaybackView mView;

    private CalendarManager calendarManager;
    /**
     * Updated only by onConfigurationChanged; videoViewClick toggles the toolbar only when this is
     * false.
     */
    private boolean isPortrait = true;

    /**
     * While true, handleMute drops mute replies without updating the view or toasting. onResume
     * and onPause set it, so replies to their automatic mute changes stay silent; only
     * setMuteValue clears it, so the user's own mute toggle is shown.
     */
    private boolean muteNoToast = false;
    /**
     * Set when a new day is requested through chooseCalenderData. The next day-query reply
     * (success, empty or fail) clears the model's current piece and resets this flag, so playback
     * starts fresh on the new day instead of resuming a piece from the old one.
     */
    private boolean isChangeDayData = false;
    private String mDevId;
    /**
     * Both dialogs are kept so onPause can dismiss them when the screen goes to the background.
     */
    private Dialog mDeleteDialog;
    private Dialog mDownloadDialog;
    /**
     * Created on the first successful format percentage and set back to null when formatting
     * finishes or fails, so the next format run builds a new one.
     */
    private ProgressView mProgressView;
    private static final String TAG = "CameraPlaybackPanelPresenter";

    /**
     * Reports whether the model has initialised its camera; the presenter itself never checks this
     * before its calls.
     */
    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * Opens the calendar's data flow: offline devices are ignored, and an active recording must be
     * stopped or continued first. If the model has no month cache yet, the calendar is put into
     * its query state and the current month is requested; the reply comes back as MSG_DATA_DATE
     * and is applied in handlePlaybackMonth. Otherwise the cached days are applied straight away.
     */
    public void calendManagerShow() {
        if (!mModel.inOnline()) {
            return;
        }
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                Map<String, List<String>> backDataCache = mModel.getBackDataCache();
                if (backDataCache == null || backDataCache.size() == 0) {
                    calendarManager.setQuery(true);
                    mModel.backDataInitInquiryByMonth(calendarManager.getCurYear(), calendarManager.getCurMonth());
                } else {
                    calendarManager.setQuery(false);
                    calendarManager.addUsableDays(backDataCache);
                }
            }

            // Nothing happens when the user keeps recording, so the calendar data is left
            // untouched.
            @Override
            public void onContinue() {
            }
        });
    }

    /**
     * Requests one day's recordings. The day string comes from the calendar manager. Playback is
     * stopped first unless it is idle (NONE) or already finished (OVER), and audio is muted, so
     * the old stream does not keep playing while the day loads. The reply arrives as one of the
     * MSG_DATA_DATE_BY_DAY_* messages.
     */
    public void chooseCalenderData(String data) {
        isChangeDayData = true;
        mView.showVideoLoading(1, R.string.ipc_status_stream);

        // 禁用加载的控制按钮
        mView.allControllerBtnEnableState(false);
        // Mutes before stopping; handlePlaybackDataByDayCallbackSucc restores the mute state once
        // the new day starts playing.
        onPauseMute();
        int state = mModel.playbackState();
        if (state != IPanelModel.NONE && state != IPanelModel.OVER) {
            mModel.stopPlayback();
        }
        mModel.backDataInquiryByDay(data, true);
    }

    /**
     * 切换全屏工具栏显示
     */
    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }

    /**
     * Retry button: a sleeping device is woken first, any other state replays the whole onResume
     * check.
     */
    public void doRetry() {
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            onResume();
        }
    }

    /**
     * 唤醒设备
     */
    public void deviceSleepClick() {
        // Shared devices may not be woken: only a toast is shown and no wake request is sent.
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
            return;
        }
        mView.showVideoLoading(1, R.string.ipc_status_awake);
        // Turning sleep off is the wake request; the answer comes back as MSG_SLEEP, and
        // handleSleep reconnects if needed.
        mModel.enableDeviceSleep(false);
    }


    /**
     * Entry point each time the screen becomes visible. The play mode must be set before the model
     * resumes, because handleConnect acts only in PLAYBACK mode. An offline device shows the
     * offline view. A sleeping device shows the sleep error with an open-camera action. Otherwise
     * the SD-card state decides what happens next.
     */
    public void onResume() {
        muteNoToast = true;
        mModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
        mModel.onResume();

        if (mModel.inOnline()) {
            if (mModel.isDeviceSleep()) {
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                return;
            }
            // 有网络连接的时候处理SD Card状态
            handleSDState();
        } else {
            mView.noDeviceOnline();
        }
    }

    /**
     * Reads the model's current SD-card status and routes it through the status-specific handler
     * below.
     */
    private void handleSDState() {
        int status = mModel.stateSDCard();
        handleSDState(status);
    }

    /**
     * Chooses the screen for an SD status. With a card (present, or full), a connected device
     * resumes the cached piece when one exists, or shows the end screen if playback had already
     * finished. Without a cached piece it queries the current day. A disconnected device shows a
     * connect error and reconnects, and handleConnect calls back here on success. Formatting, a
     * missing card and other statuses each get their own error view.
     */
    private void handleSDState(int status) {
        if ((IPanelModel.EXIST_SDCARD == status) || (IPanelModel.SDCARD_NO_SPACE == status)) {
            if (mModel.isConnect()) {
                // 显示loading
                mView.showVideoLoading(1, R.string.ipc_status_stream);

                // 禁用加载的控制按钮
                mView.allControllerBtnEnableState(false);

                // sd卡有录像以后这里才能有有效的缓存记录
                TimePieceBean playTimePieceBean = mModel.getCurrentTimePieceBean();
                // Both a current piece and a model-side cache are needed; if either is missing the
                // day is queried again, and the reply picks the piece.
                if (playTimePieceBean != null && mModel.hasPlaybackCache()) {
                    if (mModel.playbackState() == IPanelModel.OVER) {
                        handleVideoPlaybackOver();
                        return;
                    }
                    L.i(TAG, "handleSDState startPlayback");
                    mModel.startPlayback(playTimePieceBean);
                    // Playback has just restarted, so the mute state saved by onPauseMute is put
                    // back.
                    onResumeMute();
                } else {
                    mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
                }
            } else {
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                connect();
            }
        } else if (IPanelModel.FORMARTING_SDCARD == status) {
            mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
        } else if (IPanelModel.NO_SDCARD == status) {
            // The current piece is cleared when the card is gone, so a later resume re-queries
            // instead of replaying a piece that no longer exists.
            mModel.deleteCurrentTimePieceBean();
            mView.errorByNoSdcardCameraPlaybackUI();
        } else {
            // SD卡不存在
            mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
            // Any status not matched above also prompts the user to format the card.
            mView.showFormatSDCardDialog();
        }
    }

    /**
     * Runs when the screen leaves the foreground, in this order: stop any recording first so the
     * file is closed while the stream is still up, mute, stop playback unless it is idle or over,
     * pause the model, and then disconnect only if setDestroyCamera(true) was called. Open dialogs
     * are then dismissed. A running download is cancelled, and its stop reply cleans up the UI in
     * handleCancelDownload; otherwise the selector and progress are hidden right away.
     */
    public void onPause() {

        muteNoToast = true;
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        onPauseMute();
        int state = mModel.playbackState();
        if (state != IPanelModel.NONE && state != IPanelModel.OVER) {
            mModel.stopPlayback();
        }
        mModel.onPause();
        if (destroyCamera) {
            disconnect();
        }
        if (null != mDownloadDialog) {
            mDownloadDialog.dismiss();
        }
        if (null != mDeleteDialog) {
            mDeleteDialog.dismiss();
        }

        if (mModel.isDownloading()) {
            cancelDownload();
        } else {
            mView.showTimeBarSelectView(false, false);
            mView.dismissProgress();
        }
    }

    /**
     * When true, onPause also disconnects the model; it is false unless setDestroyCamera is
     * called.
     */
    private boolean destroyCamera;

    /**
     * 界面暂停的时候是否断开连接
     */
    public void setDestroyCamera(boolean destroyCamera) {
        this.destroyCamera = destroyCamera;
    }

    /**
     * Starts formatting; progress is reported through MSG_SD_FORMAT and then polled with
     * MSG_REQUEST_SD_FORMAT_PERCENT in handleMessage.
     */
    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * The model is given this presenter's handler, which is how its results reach handleMessage.
     * The calendar uses the device's time zone so that day boundaries match the camera. It starts
     * with the current day selected and is wired to the day-choice and month-navigation handlers
     * below.
     */
    public CameraPlaybackPanelPresenter(Context context, String devId, ICameraPlaybackView view) {
        super(context);
        mContext = context;
        mView = view;
        mDevId = devId;

        mModel = new NewUICameraPlaybackPanelModel(context, mHandler, devId);
        calendarManager = new CalendarManager(context);
        calendarManager.setTimeZone(TimeZoneUtils.getTimeZone(context, devId));
        //强制选中当天
        calendarManager.resetSelectCurrentDay();
        calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean overdue, int type, int timeZoneOffSetCurDate) {
                L.d(TAG, "onSingleChoose year:" + year + " month" + month + " day " + day + " overdue " + overdue);
                boolean isCurrentMonth = type == 0;
                boolean isShift = isCurrentMonth;
                if (overdue && !isShift) {
                    return;
                }
                calendarManager.setCurrentSelectedDay(year, month, day);
                mView.updateDayText(calendarManager.getChooseDayString2());
                chooseCalenderData(calendarManager.getChooseDayString());

                if (isShift) {
                    calendarManager.dismiss();
                }
            }
        });
        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int year, int month) {
                calendarManager.setQuery(true);
                queryCalendData(year, month);
            }

            @Override
            public void onNextMonthClick(int year, int month) {
                calendarManager.setQuery(true);
                queryCalendData(year, month);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onTodayClick() {
                // The Today button loads the current day the same way a tapped day does, through
                // chooseCalenderData.
                calendarManager.setQuery(true);
                mView.updateDayText(calendarManager.getTodayString2());
                chooseCalenderData(calendarManager.getTodayString());
            }
        });
    }

    /**
     * Builds the cache key as the year digits followed by a two-digit month. For example, month 3
     * appends "03" and month 11 appends "11". A month with no entry, or an empty list, is fetched
     * from the model, and the result arrives as MSG_DATA_DATE. A month with entries fills the
     * calendar from the whole cache at once.
     */
    private void queryCalendData(int year, int month) {
        Map<String, List<String>> backDataCache = mModel.getBackDataCache();
        String monthGroupBy = year + "";
        if (month < 10) {
            monthGroupBy = monthGroupBy + "0" + month;
        } else {
            monthGroupBy = monthGroupBy + month;
        }
        if (backDataCache == null || backDataCache.size() == 0) {
            // An empty cache means nothing has been loaded yet, so the month is always requested.
            mModel.backDataInitInquiryByMonth(year, month);
        } else {
            List<String> list = backDataCache.get(monthGroupBy);
            if (list == null || list.size() == 0) {
                mModel.backDataInitInquiryByMonth(year, month);
            } else {
                // A cache hit clears the query state here because no reply message will come to
                // clear it.
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(backDataCache);
            }
        }
    }

    /**
     * Stores the orientation so later taps on the video know whether they are in fullscreen, and
     * lets the view rearrange its layout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    // 正在播放就暂停，已暂停就恢复播放
    public void cameraPlaybackPauseOrResume() {
        // States other than PLAY and PAUSE, such as NONE or OVER, are ignored, so this button
        // cannot restart a finished day.
        if (mModel.playbackState() == IPanelModel.PLAY) {
            mModel.playbackPause();
        } else if (mModel.playbackState() == IPanelModel.PAUSE) {
            mModel.playbackResume();
        }
    }

    public void playbackPause() {
        mModel.playbackPause();
    }

    public void playbackResume() {
        mModel.playbackResume();
    }

    public void setPlayBackSpeed() {
        // The model advances the speed itself; the confirmed value reaches the view through
        // MSG_PLAY_SPEED in handlePlaySpeed.
        mModel.setPlayBackSpeed();
    }

    public boolean isSupportDownload() {
        return mModel.isSupportDownload();
    }

    public boolean isSupportDeleteByDay() {
        return mModel.isSupportDeleteByDay();
    }

    public boolean isSupportPlaySpeed() {
        return mModel.isSupportPlaySpeed();
    }

    /**
     * Asks before deleting the current day's recordings. Confirming sends the delete and shows a
     * progress view, and the result arrives as MSG_CLOUD_VIDEO_DELETE in handleDelete. Whichever
     * button closes the dialog, its dismissal hides the time-bar selector.
     */
    public void deleteCurrentDayPlayback() {
        mDeleteDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_delete_comfirm),
                mContext.getString(R.string.ipc_cloud_delete_comfirm_today),
                mContext.getString(R.string.ipc_cloud_delete),
                mContext.getString(R.string.cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mModel.deletePlaybackDataByDay(mModel.getCurrentPlaybackDay());
                        mView.showProgress(mContext.getString(R.string.ipc_cloud_delete));
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
        if (null != mDeleteDialog) {
            mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mView.showTimeBarSelectView(false);
                }
            });
            mDeleteDialog.show();
        }
    }

    /**
     * 对当前页面选中的录像段进行下载
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void downloadSelect(long startTime, long endTime) {

        // Finds pieces of the current day that overlap the chosen range by having their start or
        // end inside it. The range is then trimmed to the data, using list order: the first
        // match's start and the last match's end. For example, a selection 50..300 with pieces
        // 100..200 and 250..400 downloads 100..300. With no match the range is left as chosen.
        List<TimePieceBean> timePieceBeans = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
        if (timePieceBeans == null) {
            return;
        }

        List<TimePieceBean> arrayList = new ArrayList<>();
        for (int i = 0; i < timePieceBeans.size(); i++) {
            TimePieceBean timePieceBean = timePieceBeans.get(i);
            if ((timePieceBean.getStartTime() >= startTime && timePieceBean.getStartTime() <= endTime) ||
                    (timePieceBean.getEndTime() >= startTime && timePieceBean.getEndTime() <= endTime) ||
                    (timePieceBean.getStartTime() >= startTime && timePieceBean.getEndTime() <= endTime)) {
                arrayList.add(timePieceBean);
            }
        }

        int downloadStartTime = (int) startTime;
        int downloadEndTime = (int) endTime;
        if (arrayList.size() > 0) {
            if (downloadStartTime < arrayList.get(0).getStartTime()) {
                downloadStartTime = arrayList.get(0).getStartTime();
            }

            if (downloadEndTime > arrayList.get(arrayList.size() - 1).getEndTime()) {
                downloadEndTime = arrayList.get(arrayList.size() - 1).getEndTime();
            }
        }
        // Copied into final locals so the dialog listener can capture them.
        final int finalDownloadStartTime = downloadStartTime;
        final int finalDownloadEndTime = downloadEndTime;
        mDownloadDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_start),
                mContext.getString(R.string.ipc_cloud_download_start_body),
                mContext.getString(R.string.Confirm),
                mContext.getString(R.string.cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // The download starts only if storage permission is already held at
                        // confirm time; otherwise the request (code 10) is shown and the dialog
                        // closes without downloading.
                        boolean hasPermission = PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage);
                        if (hasPermission) {
                            // The view starts at 0 percent; later values come from
                            // MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS.
                            mView.showDownloadProgress(0);
                            mModel.startPlayBackDownload(finalDownloadStartTime, finalDownloadEndTime);
                        }
                        return true;

                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Cancelling hides the selector; on confirm it stays until the download
                        // finishes or is cancelled.
                        mView.showTimeBarSelectView(false);
                        return true;
                    }
                });
        mDownloadDialog.show();
    }

    /**
     * backVideoSeek当前用户选择的时间轴
     */
    public void backVideoSeek(TimePieceBean dateBarCurrentTimePieceBean) {
        // The loading view is shown before the connection check, so a failed check replaces it
        // with the connect error.
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        if (!mModel.isConnect()) {
            L.d(TAG, "p2p connect failure");
            mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
            return;
        }

        // Controls stay disabled until the seek's play reply arrives in handleVideoPlayBack.
        if (dateBarCurrentTimePieceBean != null) {
            mView.allControllerBtnEnableState(false);
            L.i(TAG, "backVideoSeek seekBackVideo");
            mModel.seekBackVideo(dateBarCurrentTimePieceBean);
        }
    }


    /**
     * Pairs with dismissPhotoDelay: that one schedules the hide, this one cancels it, for example
     * while the user is still looking at the preview.
     */
    public void dismissPhotoHandle() {
        // Cancels a pending delayed photo hide (MSG_DISMISS_PHOTO).
        mHandler.removeMessages(IPanelModel.MSG_DISMISS_PHOTO);
    }

    /**
     * handleDissmissPhoto隐藏照片
     */
    private void handleDissmissPhoto() {
        mView.dissmissPhoto();
    }

    /**
     * The delayed message comes back through handleMessage to handleDissmissPhoto.
     */
    public void dismissPhotoDelay(long delayMillis) {
        mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_DISMISS_PHOTO, delayMillis);
    }

    /**
     * Shows a connecting state, disables controls and resets the playback speed to its default
     * before connecting. The result arrives as MSG_CONNECT and is handled in handleConnect.
     */
    public void connect() {
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mView.allControllerBtnEnableState(false);
        // 重置播放速率
        mModel.resetPlaybackSpeed(true);
        mModel.connect();
    }

    public void disconnect() {
        mModel.disconnect();
    }

    /**
     * 判断是否正在录像，录像中提示是否停止录像
     */
    public void checkRecordingAction(final RecordCallback callback) {
        // Runs callback.onStop straight away when nothing is recording. While recording, a dialog
        // asks first: the positive button stops recording and calls onStop, and the other button
        // clears the time view data and calls onContinue. The dismiss listener also calls
        // onContinue whenever the dialog goes away, so a callback can receive onContinue in
        // addition to the result of a button.
        if (mModel.isRecording()) {
            AlertDialog dialog = DialogUtil.createConfirmDialog(
                    mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            //点击确定
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();
                                callback.onStop();
                            }
                            // 点击取消
                            else {
                                mView.clearTimeViewPieceData();
                                callback.onContinue();
                            }
                        }
                    });

            // 对话框消失时继续
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    callback.onContinue();
                }
            });
            dialog.show();
        } else {
            callback.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The model is torn down first. Then every pending message is removed, including
        // format-percentage polls and delayed photo hides, so none is handled after destruction.
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object surfaceHolder) {
        mModel.generateMonitor(surfaceHolder);
    }

    /**
     * Returns the calendar's display string for the chosen day, not the model's playback-day key.
     */
    public String getCurrentPlaybackDay() {
        return calendarManager.getChooseDayString2();
    }

    public void videoViewClick() {
        // Only in landscape (fullscreen) and while not recording does a tap on the video toggle
        // the toolbar.
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Marks the next mute reply as user-initiated so handleMute shows it, then toggles mute for
     * the current play mode.
     */
    public void setMuteValue() {
        muteNoToast = false;
        mModel.setMuteValue(playMode());
    }

    /**
     * 截图
     */
    public void snapshotClick() {
        // Storage permission is requested with code 10; if it is not already granted, nothing is
        // captured now. On success the path is built per device, and the result arrives as
        // MSG_SCREENSHOT.
        boolean hasPermission = PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage);
        if (hasPermission) {
            String ssuri = IPCCameraUtils.recordSnapshotPath(mModel.getDevId());
            mView.startSnapshot();
            mModel.snapShoot(ssuri);
        }
    }

    /**
     * 开始或停止录像
     */
    public void handleRecordClick() {
        // Acts as a toggle once permission is held: it stops an active recording, or starts one
        // whose file name is the current epoch time in milliseconds. Start, failure and end are
        // reported as MSG_VIDEO_RECORD_BEGIN, MSG_VIDEO_RECORD_FAIL and MSG_VIDEO_RECORD_OVER.
        boolean hasPermission = PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage);
        if (hasPermission) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String path = IPCCameraUtils.recordPath(mModel.getDevId());
                mModel.startVideoRecord(path, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Dispatches model results by msg.what. arg1 carries success or failure and obj carries
        // the payload: a status, a percentage, a time in seconds, a path or an error. Each case is
        // then also passed on to the base class handler.
        switch (msg.what) {
            case IPanelModel.MSG_CONNECT:
                handleConnect();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_BEGIN:
                handleRecordBegin();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_FAIL:
                handleRecordFail();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_OVER:
                handleRecordOver(msg);
                break;
            case IPanelModel.MSG_DATA_DATE:
                handlePlaybackMonth();
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_SUCC:
                handlePlaybackDataByDayCallbackSucc();
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_EMPTY:
                handleBackDataByDayCallbackEmpty();
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_FAIL:
                handleBackDataByDayCallbackFail();
                break;
            case IPanelModel.MSG_VIDEO_PLAY:
                handleVideoPlayBack(msg);
                break;
            case IPanelModel.MSG_VIDEO_PAUSE:
                // A pause or resume reply just redraws the play button from the model's actual
                // state.
                boolean playing = mModel.playbackState() == IPanelModel.PLAY;
                mView.updatePlayUIStatus(playing);
                break;
            case IPanelModel.MSG_MUTE:
                handleMute(msg);
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_INFO:
                handleCloudVideoInfo(msg);
                break;
            case IPanelModel.MSG_VIDEO_PLAY_OVER:
                handleVideoPlaybackOver();
                break;
            case IPanelModel.MSG_VIDEO_FRAGMENT_PLAY_OVER:
                handleFragmentVideoPlaybackOver((Integer) msg.obj);
                break;
            case IPanelModel.MSG_SCREENSHOT:
                handleMsgSnapShot(msg);
                break;
            case IPanelModel.MSG_SLEEP:
                handleSleep(msg);
                break;
            case IPanelModel.MSG_GET_MUTE:
                handlegetMute(msg);
                break;

            case IPanelModel.MSG_CLOUD_VIDEO_DOWNLOAD:  //下载启动回调
                handleDownload(msg);
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS:  //下载的进度回调
                handleDownloadProgress(msg);
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH:  //下载成功或者失败的结束回调
                handleDownloadFinished(msg);
                break;
            // One poll step: the model is asked for the current format percentage, which is
            // handled in updateSDFormatCallback when MSG_SD_FROMAT_PERCENT_UPDATE arrives.
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;
            case IPanelModel.MSG_SD_FORMAT:
                // A failed format request shows the model's message. An accepted one starts
                // percentage polling after one second.
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_FAIL) {
                    ToastUtil2.showToast(mContext, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_DOWNLOAD_STOP:  //取消下载回调
                handleCancelDownload();
                break;

            case IPanelModel.MSG_SD_FROMAT_PERCENT_UPDATE:
                updateSDFormatCallback(msg);
                break;

            case IPanelModel.MSG_SDCARD_STATUS:
                handleSDCardStatusMessage(msg);
                break;
            case IPanelModel.MSG_PLAY_SPEED:
                handlePlaySpeed(msg);
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_DELETE:  //删除回调
                handleDelete(msg);
                break;
            case IPanelModel.MSG_DISMISS_PHOTO:
                handleDissmissPhoto();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Only successful replies with an Integer status are used. Of those, only the formatting and
     * no-card statuses change the screen: the current piece is dropped so that a later resume
     * starts by querying again.
     */
    private void handleSDCardStatusMessage(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS && msg.obj instanceof Integer) {
            int status = (int) msg.obj;

            if ((IPanelModel.FORMARTING_SDCARD == status) || (IPanelModel.NO_SDCARD == status)) {
                mModel.deleteCurrentTimePieceBean();
                handleSDState(status);
            }
        }
    }

    private void handlePlaySpeed(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            // The speed shown is read back from the model rather than from the message.
            mView.updatePlayBackSpeed(mModel.getCurrentPlayBackSpeed());
        }
    }

    /**
     * A successful delete clears the month cache so the calendar re-fetches, stops playback, hides
     * the selector and reloads the chosen day. Through chooseCalenderData this also sets
     * isChangeDayData, so the day's reply starts from a fresh piece. The timeline is cleared until
     * that reply arrives. On failure the model's message becomes the dialog body.
     */
    private void handleDelete(Message msg) {
        mView.dismissProgress();
        String title;
        String content;
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            mModel.clearBackDataMonthCache();
            mModel.stopPlayback();
            mView.showTimeBarSelectView(false, false);
            chooseCalenderData(calendarManager.getChooseDayString());
            mView.updateTimerRuler(null, 0L);
            title = mContext.getString(R.string.ipc_cloud_delete_success);
            content = mContext.getString(R.string.ipc_cloud_delete_complete_message);

        } else {
            title = mContext.getString(R.string.ipc_cloud_delete_failure);
            content = (String) msg.obj;
        }
        showDeleteResultDialog(title, content);
    }

    private void showDeleteResultDialog(String title, String content) {
        // A result dialog with only a confirm label; both buttons just close it.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, title, content,
                mContext.getString(R.string.ipc_confirm_sure), "",
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }
                });
    }

    private void handleDownload(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            mView.showDownloadStart();
        } else {
            // Failure carries an int error code in obj. Code -20002 gets a distinct message
            // string, and every other code gets the network message.
            int errorCode = (int) msg.obj;
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_failed),
                    errorCode == -20002 ? mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video) : mContext.getString(R.string.ipc_errmsg_cdf_network),
                    mContext.getString(R.string.ipc_confirm_sure), "", false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }

                        @Override
                        public boolean onConfirm(Object data) {
                            return true;
                        }
                    });

        }
    }

    private void handleDownloadProgress(Message msg) {
        // obj carries the progress value as an Integer.
        int progress = (int) msg.obj;
        mView.showDownloadProgress(progress);
    }

    private void handleDownloadFinished(Message msg) {
        mView.dismissProgress();
        // On success the user can jump to the local video and photo list for this device in the
        // current theme. Failure uses the same error-code choice as handleDownload.
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_complete),
                    mContext.getString(R.string.ipc_cloud_download_complete_body),
                    mContext.getString(R.string.ipc_cloud_download_check_now),
                    mContext.getString(R.string.cancel),
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            UrlRouterUtils.gotoLocalVideoPhoto(mContext, mDevId,
                                    CameraUIThemeUtils.getCurrentThemeId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    }).show();
            mView.showTimeBarSelectView(false);
        } else {
            int errorCode = (int) msg.obj;
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_failed),
                    errorCode == -20002 ? mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video) : mContext.getString(R.string.ipc_errmsg_cdf_network),
                    mContext.getString(R.string.ipc_confirm_sure),
                    "", false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }

                        @Override
                        public boolean onConfirm(Object data) {
                            return true;
                        }
                    });
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        mModel.stopPlayBackDownload();
    }

    /**
     * Reply to stopPlayBackDownload; it does the UI cleanup that onPause skips while a download is
     * running.
     */
    private void handleCancelDownload() {
        mView.showTimeBarSelectView(false);
        mView.dismissProgress();
    }

    /**
     * Handles each polled format percentage. A value from 0 to 99 updates the bar and polls again
     * in 1000 ms. Exactly 100 finishes, closes the bar and shows success. Any other value closes
     * the bar with a failure toast. A failed reply keeps the bar unchanged and retries after 6000
     * ms. For example, 40 polls again, while -1 or 120 counts as a failure.
     */
    private void updateSDFormatCallback(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            // obj is read through its string form, so both Integer and numeric String payloads
            // parse.
            int current = Integer.parseInt(String.valueOf(msg.obj));
            if (null == mProgressView) {
                mProgressView = new ProgressView(mContext);
                mProgressView.initView();
                mProgressView.setTitle(mContext.getString(R.string.pps_formate_sd));
                mProgressView.show();
            }

            if (current >= 0 && current < FULL_PERCENT) {
                mProgressView.setProgress(current, TIME_SPACE);
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
            } else if (current == FULL_PERCENT) {
                mProgressView.setProgress(current, TIME_SPACE);
                mProgressView.dismiss();
                mProgressView = null;
                ToastUtil2.showToast(mContext, R.string.pps_format_succeed);
                mView.showVideoLoading(4, R.string.pps_format_succeed);
            } else {
                mProgressView.dismiss();
                mProgressView = null;
                ToastUtil2.showToast(mContext, R.string.fail);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT * 6);
        }
    }


    /**
     * 播放一天结束
     */
    private void handleVideoPlaybackOver() {
        // With no card, the end screen is not shown; the no-card view from handleSDState stays
        // instead.
        int state = mModel.stateSDCard();
        if (state == IPanelModel.NO_SDCARD) {
            L.i(TAG, "handleVideoPlaybackOver fail, no sd card");
            return;
        }
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }

        mView.showVideoLoading(4, R.string.ipc_video_end);
        mView.updatePlayUIStatus(false);
        mView.otherControllerBtnEableLiveState(false);
        mView.playbackOverUI();
        TimePieceBean tempBean = mModel.getCurrentTimePieceBean();
        if (tempBean != null) {
            // Piece times are in seconds; the view takes milliseconds, so the cursor is placed at
            // the piece end times 1000.
            mView.setCurrentTimeInMillisecond(tempBean.getEndTime() * 1000L);
        }
    }

    /**
     * currentTime is in seconds and must equal the current piece's end exactly to advance. For
     * example, piece end 3600 with time 3600 plays the next piece, and time 3599 does nothing.
     */
    private void handleFragmentVideoPlaybackOver(int currentTime) {
        TimePieceBean tempBean = mModel.getCurrentTimePieceBean();
        if (tempBean != null && currentTime == tempBean.getEndTime()) {
            playNextPiece();
        }
    }

    private void handleCloudVideoInfo(Message msg) {
        // Progress reports are ignored when isFont() returns false.
        if (!mModel.isFont()) return;
        long currentTime = (long) msg.obj;
        //重置当前时间
        mView.setCurrentTimeInMillisecond(currentTime * 1000L);
        //重置录像块
        TimePieceBean tempBean = mModel.getCurrentTimePieceBean();
        if (tempBean == null) {
            return;
        }
        // At or past the piece end, playback moves on to the next piece unless paused, so a paused
        // stream is not restarted. Before the end, the time is saved on the piece so that a resume
        // continues from there.
        if (currentTime >= tempBean.getEndTime()) {
            if (mModel.playbackState() == IPanelModel.PAUSE) {
                L.i(TAG, "handleCloudVideoInfo playNextPiece fail ,playback state is pause");
                return;
            }
            //需要切换播放
            playNextPiece();
        } else {
            tempBean.setPlayTime((int) currentTime);
        }
    }

    /**
     * The model supplies the index of the next piece to play. -1 means no further piece and shows
     * the end text. An index past the day's list only logs. Otherwise the next piece is set to
     * start at its beginning and seeked to.
     */
    private void playNextPiece() {
        int nextIndex = mModel.waitTimePieceListIndexOf();
        if (nextIndex != -1) {
            List<TimePieceBean> beanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            if (beanList == null || beanList.size() == 0) return;
            if (nextIndex < beanList.size()) {
                TimePieceBean nextPlayBean = beanList.get(nextIndex);
                nextPlayBean.setPlayTime(nextPlayBean.getStartTime());
                L.i(TAG, "playNextPiece seekBackVideo");
                mModel.seekBackVideo(nextPlayBean);
            } else {
                L.i(TAG, "playNextPiece end");
            }
        } else {
            mView.showVideoLoading(4, R.string.ipc_video_end);
        }
    }

    /**
     * handlePlaybackMonth更新月份回放缓存
     */
    private void handlePlaybackMonth() {
        // Reply to a month query: the calendar leaves its query state and marks the days found in
        // the cache.
        Map<String, List<String>> map = mModel.getBackDataCache();
        if (calendarManager != null) {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(map);
        }
    }

    /**
     * 开始播放
     */
    private void handleVideoPlayBack(Message msg) {
        // Reply to a start or a seek. Loading is hidden either way. On success the playback UI is
        // shown unless a recording is running. The timeline is then redrawn around the current
        // piece, but only when both the day list and the current piece exist. On failure any
        // recording is stopped before the error view appears.
        mView.hideLoading();
        mView.controlTimeBar(false);
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            if (!mModel.isRecording()) {
                mView.showCameraPlaybackUI();
                boolean isPlay = mModel.playbackState() == IPanelModel.PLAY;
                mView.updatePlayUIStatus(isPlay);
            }

            List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            TimePieceBean tempBean = mModel.getCurrentTimePieceBean();
            if (timePieceBeanList == null || tempBean == null) {
                return;
            }
            // 更新时间轴
            mView.updateTimerRuler(mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay()), tempBean.getStartTimeInMillisecond());
        } else {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }
            mView.errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
        }
    }

    /**
     * handleBackDataByDayCallbackEmpty一天录像为空
     */
    private void handleBackDataByDayCallbackEmpty() {
        // A new day with no recordings clears the old piece, so resuming later does not replay the
        // previous day's video.
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
        }
        isChangeDayData = false;
        mView.hideLoading();
        mView.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);
        // 更新时间轴
        mView.updateTimerRuler(null, 0L);

    }

    /**
     * handleBackDataByDayCallbackFail获取当天录像失败
     */
    private void handleBackDataByDayCallbackFail() {

        // Same cleanup as the empty case, but the error view offers a retry, which goes through
        // doRetry.
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
        }
        isChangeDayData = false;
        mView.hideLoading();
        mView.errorCameraPlaybackUI(R.string.ipc_errormsg_data_load_failed, R.string.ipc_panel_monitor_retry);
        // 更新时间轴
        mView.updateTimerRuler(null, 0L);
    }

    /**
     * 获取当天录像成功，开始播放
     */
    private void handlePlaybackDataByDayCallbackSucc() {
        // Chooses which piece to play from the day's list. The current piece is kept if present.
        // Otherwise startPlaytime, when set, picks the piece containing it; for example, 1500
        // within 1000..2000 plays that piece from 1500. With no match, or with no start time, the
        // first piece plays from its start. An empty list starts nothing.
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
            isChangeDayData = false;
        }
        List<TimePieceBean> timePieceBeanList = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
        if (timePieceBeanList != null && timePieceBeanList.size() > 0) {
            TimePieceBean playTimePieceBean = mModel.getCurrentTimePieceBean();
            if (playTimePieceBean == null) {
                if (startPlaytime > 0) {
                    for (TimePieceBean timePieceBean : timePieceBeanList) {
                        if (startPlaytime >= timePieceBean.getStartTime() && startPlaytime <= timePieceBean.getEndTime()) {
                            timePieceBean.setPlayTime(startPlaytime);
                            playTimePieceBean = timePieceBean;
                            break;
                        }
                    }
                    if (playTimePieceBean == null) {
                        playTimePieceBean = timePieceBeanList.get(0);
                        playTimePieceBean.setPlayTime(playTimePieceBean.getStartTime());
                    }
                } else {
                    playTimePieceBean = timePieceBeanList.get(0);
                    playTimePieceBean.setPlayTime(playTimePieceBean.getStartTime());
                }

                // The requested start time applies to one day load only; clearing it makes later
                // loads start from the first piece.
                startPlaytime = 0;
            }
            L.i(TAG, "handlePlaybackDataByDayCallbackSucc startPlayback");
            mModel.startPlayback(playTimePieceBean);
            // 更新时间轴
            mView.updateTimerRuler(timePieceBeanList, playTimePieceBean.getStartTimeInMillisecond());
            // 恢复静音状态
            onResumeMute();
        }
    }

    /**
     * 录像结束
     */
    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        // Controls are re-enabled only while playback is not over; after the day ends they stay as
        // handleVideoPlaybackOver set them.
        if (mModel.playbackState() != IPanelModel.OVER) {
            // 使用+、-、单点、全屏才可用，否则不可用
            mView.otherControllerBtnEableLiveState(true);
            mView.setDeleteAndDownloadEnabled(true);
        }
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            // On success obj is the saved file path shown in the preview.
            String imagePath = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(imagePath, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    /**
     * 录像失败结束
     */
    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableLiveState(true);
        mView.setDeleteAndDownloadEnabled(true);
    }

    /**
     * 录像开始
     */
    private void handleRecordBegin() {
        mView.startRecordRefresh();
        //+，- ，单点，全屏不能点击
        mView.otherControllerBtnEableLiveState(false);
        mView.setDeleteAndDownloadEnabled(false);
    }

    /**
     * 连接回调，回放模式下连接成功后处理SD卡状态
     */
    private void handleConnect() {
        // Connect results only matter in playback mode. On success the SD-card flow continues. A
        // sleeping device gets no connect error here, because its sleep screen comes from onResume
        // or handleSleep.
        if (mModel.mode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                handleSDState();
            } else {
                L.d(TAG, "p2p connect failure");
                if (!mModel.isDeviceSleep()) {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                }
            }
        }
    }


    private void handleMute(Message msg) {
        // Automatic mute changes from the lifecycle are dropped here, as muteNoToast describes.
        if (muteNoToast) {
            return;
        }
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            int muteFlag = (int) msg.obj;
            mView.muteView(muteFlag);
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Mute-state reads always update the icon, whatever muteNoToast says, and failures are silent.
     */
    private void handlegetMute(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            int muteFlag = (int) msg.obj;
            mView.muteView(muteFlag);
        }
    }


    /**
     * handleMsgSnapShot保存照片
     */
    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
            String imagePath = (String) msg.obj;
            mView.showPhoto(imagePath, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * 睡眠
     */
    private void handleSleep(Message msg) {
        // Sleep changes are applied only when a card with recordings is present. obj is a Result
        // whose obj holds the boolean sleep state. Sleeping locks the time bar, shows the sleep
        // error and disconnects. Waking reconnects only if the link is down, and the connect reply
        // then resumes the SD-card flow.
        if (IPanelModel.EXIST_SDCARD == mModel.stateSDCard()) {
            Result result = (Result) msg.obj;
            if (result != null && result.obj != null) {
                boolean sleep = (boolean) result.obj;
                mView.controlTimeBar(sleep);
                if (sleep) {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                    mModel.disconnect();
                } else {
                    if (!mModel.isConnect()) {
                        //唤醒之后重新连接
                        connect();
                    }
                }
            }
        }
    }

    /**
     * Hands back to the model the mute state saved by onPauseMute.
     */
    public synchronized void onResumeMute() {
        mModel.setResumeMute();
    }

    /**
     * Only asks the model to save and apply a pause mute when audio is not already muted.
     */
    public synchronized void onPauseMute() {
        if (!mModel.isMuting()) {
            mModel.setPauseMute();
        }
    }


    /**
     * Requested start position in epoch seconds; 0 means none. handlePlaybackDataByDayCallbackSucc
     * uses it once, when no current piece exists, and then resets it.
     */
    private int startPlaytime;

    /**
     * Sets the day from a start time in seconds, multiplied by 1000 for formatting. The model gets
     * the day as yyyyMMdd and the view label gets yyyy-MM-dd. Zero or a negative value only stores
     * the value and leaves the day unchanged.
     */
    public void setStartPlayTime(int startPlayTime) {
        startPlaytime = startPlayTime;
        if (startPlaytime > 0) {
            long currentTime = startPlayTime * 1000L;
            String currentPlayDate = DateUtils.parseDateToString(currentTime, "yyyyMMdd");
            mModel.setCurrentPlaybackDay(currentPlayDate);

            String calendarDate = DateUtils.parseDateToString(currentTime, "yyyy-MM-dd");
            mView.updateDayText(calendarDate);
        }

    }
}
