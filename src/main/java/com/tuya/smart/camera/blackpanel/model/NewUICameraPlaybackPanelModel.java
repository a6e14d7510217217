/*
 * Drives the SD-card playback panel of one camera device: the screen calls the public methods,
 * each call goes to the P2P camera object or to the device's data-point channel, and the answers
 * come back through callbacks that update local state and post a message to the handler. Record
 * days per month and record pieces per day are fetched on demand and kept in two maps, each
 * guarded by its own lock, so later reads need no new query. Playback moves through the states
 * NONE, PREPLAY, PLAY, PAUSE and OVER. Pause is accepted only from PLAY and resume only from
 * PAUSE. When a piece ends, its callback uses the cached list for the current day to decide
 * whether another piece follows. The current day, the current piece, the speed index, the mute
 * value and the recording, download and connect flags are fields shared by these callbacks and by
 * the getters the screen reads.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.devicecontrol.operate.DpCamOperatorHelper;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.MediaScannerUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Model of the SD-card playback screen: the record calendar (days by month "yyyyMM", pieces by
 * day "yyyyMMdd"), playback of the pieces with pause, speed and seeking, download of a range,
 * deleting a day, the SD card's state and format, and snapshot, record and mute on the played
 * video. Results reach the handler as messages, arg1 0 on success and 1 on failure.
 */
public class NewUICameraPlaybackPanelModel extends BaseCameraModel implements INewUICameraPlaybackModel {
    private static final String TAG = "NewUICameraPlaybackPanelModel";
    /**
     * Data-point codes. Each changed id in onDeviceDpUpdate is matched against SD_STATUS, true is
     * published to SD_FORMAT to start a format, and SD_FORMAT_STATE is read for its progress.
     */
    private static final String SD_STATUS = "sd_status";
    private static final String SD_FORMAT = "sd_format";
    private static final String SD_FORMAT_STATE = "sd_format_state";
    /**
     * The camera's speeds in the order a tap steps through them, and their labels.
     */
    private static final int[] SPEEDS = {1, 2, 3, 0};
    /**
     * Indexed by the same mSpeedIndex as SPEEDS, so both arrays must keep the same length and
     * order; SPEED_NAMES[i] is the label for SPEEDS[i].
     */
    private static final String[] SPEED_NAMES = {"1.0X", "1.5X", "2.0X", "0.5X"};

    /**
     * Record days keyed by year and month as built in backDataInitInquiryByMonth: month 3 is
     * stored under the four-digit year followed by "03". Every read and write sits in a block
     * synchronized on the map itself, and getBackDataCache hands out a copy rather than the map.
     */
    private final Map<String, List<String>> mBackDataMonthCache = new HashMap<>();
    /**
     * Pieces of one day keyed "yyyyMMdd", each list sorted by ascending start time. A day whose
     * query came back empty, or that was deleted, has no entry, so getPlaybackDataInDay returns
     * null for it.
     */
    private final Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<>();
    private final SharedPreferencesUtil sharedPreferencesUtil;
    private final DpCamOperatorHelper mDpHelper;
    /**
     * Used by getMuteValue and snapShoot. It starts as PLAYBACK and changes only through
     * setPlayMode.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.PLAYBACK;
    /**
     * The day whose piece list drives hasPlaybackCache and waitTimePieceListIndexOf. The
     * constructor sets it to today, and backDataInquiryByDay moves it to each queried day before
     * anything else, even when that query then fails.
     */
    private String mCurrentPlaybackDay;
    /**
     * The piece last passed to startPlayback. The end callback compares it by identity, so the end
     * of a piece that has since been replaced is ignored.
     */
    private TimePieceBean mCurrentTimePieceBean;
    /**
     * One of NONE, PREPLAY, PLAY, PAUSE and OVER. It is reset to NONE on disconnect, on stop, on
     * playback failures and on a SESSION notice.
     */
    private int mPlaybackState = NONE;
    /**
     * Index into SPEEDS and SPEED_NAMES, where 0 is 1.0X. It advances only after the camera
     * accepts the new speed.
     */
    private int mSpeedIndex;
    /**
     * Stays -1 until getMuteValue or a successful setMuteValue stores the camera's answer.
     * isMuting treats -1 as muted, and setResumeMute sends 1 for it.
     */
    private int muteValue = -1;
    /**
     * Set only after the camera confirms that local recording started; a SESSION notice stops an
     * active recording.
     */
    private boolean isRecording;
    /**
     * True from the moment a download is requested until its start fails, it finishes or fails, or
     * a stop succeeds; onDestroy stops the download while this is true.
     */
    private boolean isDownloading;
    /**
     * Keeps connect to one request in flight at a time; both connect callbacks and disconnect
     * clear it.
     */
    private boolean isRequesting;

    /**
     * The preferences are scoped to devId and are read by callMode. The current day starts as
     * today in "yyyyMMdd", formatted with Locale.US so the digits stay ASCII whatever the phone's
     * locale.
     */
    public NewUICameraPlaybackPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        sharedPreferencesUtil = new SharedPreferencesUtil(context, devId);
        mDpHelper = new DpCamOperatorHelper(devId);
        mCurrentPlaybackDay = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // ---- connection and monitor ----

    @Override
    public void connect() {
        // A second call while a request is pending, or a call with no camera object, does nothing
        // and posts no message.
        if (mTuyaSmartCamera != null && !isRequesting) {
            isRequesting = true;
            mTuyaSmartCamera.connect(getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRequesting = false;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CONNECT, ARG1_OPERATE_SUCCESS));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRequesting = false;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, errCode));
                }
            });
        }
    }

    @Override
    public void disconnect() {
        if (mTuyaSmartCamera != null) {
            // Disconnect is sent without a callback, so the flags below are cleared at once rather
            // than on its answer.
            mTuyaSmartCamera.disconnect(null);
        }
        isRequesting = false;
        mPlaybackState = NONE;
    }

    @Override
    public void generateMonitor(Object monitor) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.generateCameraView(monitor);
        }
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE playMode) {
        mMode = playMode;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public boolean isFont() {
        return isFont;
    }

    /**
     * Played frames carry their place in the recording in milliseconds; the screen follows it in
     * seconds.
     */
    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long ulTimeStamp, long dataLength, Object camera) {
        // The division is integer division: a timestamp of 3725500 ms is posted as 3725 seconds,
        // with the fraction dropped.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_INFO, ARG1_OPERATE_SUCCESS, timestamp / 1000));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base class handles the notice first; this override then adds the playback reactions.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            // A SESSION notice ends any local recording and sets playback to NONE, so pause and
            // resume are refused until playback starts again.
            case SESSION:
                if (isRecording) {
                    stopVideoRecord();
                }
                mPlaybackState = NONE;
                break;
            case SLEEP:
                // Sleep results reach the handler only while isFont is true; otherwise the notice
                // is dropped here.
                if (isFont) {
                    if (cameraNotifyModel.getStatus() == CameraNotifyModel.STATUS_SUCCESS) {
                        resultSuccess(MSG_SLEEP, mMQTTCamera.isSleepOpen());
                    } else {
                        resultError(MSG_SLEEP, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new SD-card state reported by the device reaches the screen as MSG_SDCARD_STATUS.
     */
    @Override
    public void onDeviceDpUpdate(String dps) {
        super.onDeviceDpUpdate(dps);
        // dps is a JSON object whose keys are data-point ids; if it does not parse to an object,
        // the method ends.
        JSONObject values = JSONObject.parseObject(dps);
        if (values == null) {
            return;
        }
        for (String dpId : values.keySet()) {
            // Each id is turned into its code to find the SD-card state. The message carries the
            // value re-read through stateSDCard, not the value inside dps.
            if (SD_STATUS.equals(mDpHelper.getDPCodeById(dpId))) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SDCARD_STATUS, ARG1_OPERATE_SUCCESS, stateSDCard()));
            }
        }
    }

    // ---- SD card and sleep ----

    /**
     * The card's state, 1 to 5 (see EXIST_SDCARD ... NO_SDCARD); a camera without the data point
     * has no card.
     */
    @Override
    public int stateSDCard() {
        // A missing MQTT object, or a value that is not a Number (null included), gives NO_SDCARD;
        // a number is cut to int.
        Object status = mMQTTCamera == null ? null : mMQTTCamera.getSDCardStatusValue();
        if (status instanceof Number) {
            return ((Number) status).intValue();
        }
        return NO_SDCARD;
    }

    @Override
    public void formatSDCard() {
        // Publishes true to the format point. A failure message carries the error text rather than
        // a code.
        mMQTTCamera.publishDP(SD_FORMAT, true, new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SD_FORMAT, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SD_FORMAT, ARG1_OPERATE_FAIL, error));
            }
        });
    }

    /**
     * The format progress in percent as the device reports it (MSG_SD_FROMAT_PERCENT_UPDATE).
     */
    @Override
    public void requestSDFormatPercent() {
        // Reads the current value as a String; a null or empty value is posted as a failure with
        // no text.
        String percent = mMQTTCamera.queryValueByDPCode(SD_FORMAT_STATE, String.class);
        if (TextUtils.isEmpty(percent)) {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_SD_FROMAT_PERCENT_UPDATE, ARG1_OPERATE_FAIL));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_SD_FROMAT_PERCENT_UPDATE, ARG1_OPERATE_SUCCESS, percent));
        }
    }

    @Override
    public boolean isDeviceSleep() {
        return mMQTTCamera.isSleepOpen();
    }

    @Override
    public void enableDeviceSleep(boolean enable) {
        mMQTTCamera.enableSleep(enable);
    }

    // ---- sound ----

    @Override
    public void getMuteValue() {
        if (mTuyaSmartCamera != null) {
            // The read returns at once, and the value is cached in muteValue so that setMuteValue
            // can flip it and setResumeMute can restore it.
            muteValue = mTuyaSmartCamera.getMute(mMode);
            mHandler.sendMessage(MessageUtil.getMessage(MSG_GET_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
        }
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // Toggles from the cached value: 0 sends 1, and any other value, including the unknown -1,
        // sends 0, so a tap before getMuteValue asks to unmute.
        int mute = muteValue == 0 ? 1 : 0;
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.setMute(mode, mute, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The camera's answer text becomes the new cached value, not the value that
                    // was requested.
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
            // Forces sound off for playback without touching muteValue, so setResumeMute can put
            // back the user's choice; no result is posted.
            mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, 1, null);
        }
    }

    /**
     * Gives back the sound state the user chose (muted until one is known).
     */
    @Override
    public void setResumeMute() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, muteValue == -1 ? 1 : muteValue, null);
        }
    }

    @Override
    public boolean isMuting() {
        // True for 1 and for the unknown -1; only 0 counts as sound on.
        return muteValue != 0;
    }

    @Override
    public int callMode() {
        // Returns -1 when no value has been stored for this device.
        return sharedPreferencesUtil.getIntValue("callmode", -1);
    }

    // ---- record calendar ----

    @Override
    public void backDataInitInquiryByMonth(final int year, final int month) {
        // With no camera object there is no query and no message.
        if (mTuyaSmartCamera == null) {
            return;
        }
        mTuyaSmartCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // A null parse or a null day list is stored as an empty list, so a month that was
                // asked about always has an entry, even when it has no recording days.
                MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
                List<String> days = monthDays == null || monthDays.getDataDays() == null
                        ? new ArrayList<String>() : monthDays.getDataDays();
                synchronized (mBackDataMonthCache) {
                    // The key is built from the requested year and month, not from the answer.
                    mBackDataMonthCache.put(String.format(Locale.US, "%04d%02d", year, month), days);
                }
                // The message carries no data; the days are read back through getBackDataCache.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_DATA_DATE, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG, "queryRecordDaysByMonth failed " + errCode);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_DATA_DATE, ARG1_OPERATE_FAIL));
            }
        });
    }

    @Override
    public void clearBackDataMonthCache() {
        // Both caches are cleared, each under its own lock, so backDataInquiryByDay queries the
        // camera again for every day.
        synchronized (mBackDataMonthCache) {
            mBackDataMonthCache.clear();
        }
        synchronized (mBackDataDayCache) {
            mBackDataDayCache.clear();
        }
    }

    @Override
    public Map<String, List<String>> getBackDataCache() {
        synchronized (mBackDataMonthCache) {
            // The copy is made under the lock so that callers can iterate it without holding it;
            // the day lists inside are shared, not copied.
            return new HashMap<>(mBackDataMonthCache);
        }
    }

    /**
     * The pieces recorded on day "yyyyMMdd", from the cache unless needRefresh; the answer is
     * MSG_DATA_DATE_BY_DAY_SUCC, MSG_DATA_DATE_BY_DAY_EMPTY or MSG_DATA_DATE_BY_DAY_FAIL.
     */
    @Override
    public void backDataInquiryByDay(final String day, boolean needRefresh) {
        // The current day changes even when the answer below is a failure, so hasPlaybackCache and
        // waitTimePieceListIndexOf then look at the new day.
        setCurrentPlaybackDay(day);
        // A cached entry answers at once with success. Empty days never have an entry, so they are
        // always asked again.
        if (!needRefresh && getPlaybackDataInDay(day) != null) {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_DATA_DATE_BY_DAY_SUCC, ARG1_OPERATE_SUCCESS));
            return;
        }
        // Only an eight-character day can be split below; any other length, or no camera object,
        // fails without a query.
        if (mTuyaSmartCamera == null || TextUtils.isEmpty(day) || day.length() != 8) {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_DATA_DATE_BY_DAY_FAIL, ARG1_OPERATE_FAIL));
            return;
        }
        // The day splits into four year characters, two month characters and two day characters.
        int year = Integer.parseInt(day.substring(0, 4));
        int month = Integer.parseInt(day.substring(4, 6));
        int dayOfMonth = Integer.parseInt(day.substring(6, 8));
        mTuyaSmartCamera.queryRecordTimeSliceByDay(year, month, dayOfMonth, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                // A null parse, a null list and an empty list all count as empty. The day's entry
                // is removed so that an old list cannot answer from the cache.
                List<TimePieceBean> pieces = recordInfoBean == null ? null : recordInfoBean.getItems();
                if (pieces == null || pieces.isEmpty()) {
                    synchronized (mBackDataDayCache) {
                        mBackDataDayCache.remove(day);
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_DATA_DATE_BY_DAY_EMPTY, ARG1_OPERATE_SUCCESS));
                    return;
                }
                // Sorting by ascending start time makes list order match time order, which
                // waitTimePieceListIndexOf relies on when it returns the first later piece.
                Collections.sort(pieces, new Comparator<TimePieceBean>() {
                    @Override
                    public int compare(TimePieceBean a, TimePieceBean b) {
                        return Integer.compare(a.getStartTime(), b.getStartTime());
                    }
                });
                synchronized (mBackDataDayCache) {
                    mBackDataDayCache.put(day, pieces);
                }
                mHandler.sendMessage(MessageUtil.getMessage(MSG_DATA_DATE_BY_DAY_SUCC, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_DATA_DATE_BY_DAY_FAIL, ARG1_OPERATE_FAIL, errCode));
            }
        });
    }

    @Override
    public boolean hasPlaybackCache() {
        // Only the current day is checked, and an empty list counts as no cache.
        List<TimePieceBean> pieces = getPlaybackDataInDay(mCurrentPlaybackDay);
        return pieces != null && !pieces.isEmpty();
    }

    @Override
    public List<TimePieceBean> getPlaybackDataInDay(String day) {
        synchronized (mBackDataDayCache) {
            // Returns null when the day was never fetched, was empty or was deleted.
            return mBackDataDayCache.get(day);
        }
    }

    @Override
    public void setCurrentPlaybackDay(String day) {
        mCurrentPlaybackDay = day;
    }

    @Override
    public String getCurrentPlaybackDay() {
        return mCurrentPlaybackDay;
    }

    // ---- playback ----

    /**
     * Plays the piece from its play time; when it ends the next piece of the day follows
     * (MSG_VIDEO_FRAGMENT_PLAY_OVER), or the day is over (MSG_VIDEO_PLAY_OVER).
     */
    @Override
    public void startPlayback(final TimePieceBean timePieceBean) {
        // With no camera object or no piece, nothing happens and no message is posted.
        if (mTuyaSmartCamera == null || timePieceBean == null) {
            return;
        }
        // Stored before the request, so the end callback of an earlier piece sees that it is no
        // longer current.
        mCurrentTimePieceBean = timePieceBean;
        int playTime = timePieceBean.getPlayTime();
        // A play time outside [start, end] falls back to the start. For a piece from 100 to 200, a
        // play time of 250 plays from 100, while 150 is kept.
        if (playTime < timePieceBean.getStartTime() || playTime > timePieceBean.getEndTime()) {
            playTime = timePieceBean.getStartTime();
        }
        // PREPLAY marks a request in flight; playbackPause refuses until the first callback sets
        // PLAY.
        mPlaybackState = PREPLAY;
        mTuyaSmartCamera.startPlayBack(timePieceBean.getStartTime(), timePieceBean.getEndTime(), playTime,
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mPlaybackState = PLAY;
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_PLAY, ARG1_OPERATE_SUCCESS));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mPlaybackState = NONE;
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_PLAY, ARG1_OPERATE_FAIL, errCode));
                    }
                }, new OperationDelegateCallBack() {
                    // This second callback is treated as the end of playback: success means the
                    // piece finished, and failure means a playback error.
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // A piece replaced by a later startPlayback, or cleared by
                        // deleteCurrentTimePieceBean, is ignored here.
                        if (mCurrentTimePieceBean != timePieceBean) {
                            return;
                        }
                        // With no later piece in the current day's list, the day is over and the
                        // state becomes OVER. Otherwise the state is left unchanged and the
                        // message carries this piece's end time.
                        if (waitTimePieceListIndexOf() == -1) {
                            mPlaybackState = OVER;
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_PLAY_OVER, ARG1_OPERATE_SUCCESS));
                        } else {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_FRAGMENT_PLAY_OVER, ARG1_OPERATE_SUCCESS,
                                    timePieceBean.getEndTime()));
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mPlaybackState = NONE;
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_PLAY_FAIL, ARG1_OPERATE_FAIL, errCode));
                    }
                });
    }

    @Override
    public void seekBackVideo(TimePieceBean bean) {
        // A seek is a fresh startPlayback of the given piece, which plays from the bean's play
        // time.
        startPlayback(bean);
    }

    @Override
    public void stopPlayback() {
        if (mTuyaSmartCamera != null) {
            // Stop is sent without a callback, and the state is set to NONE at once.
            mTuyaSmartCamera.stopPlayBack(null);
        }
        mPlaybackState = NONE;
    }

    @Override
    public void playbackPause() {
        // Pause is sent only from PLAY, so it is ignored during PREPLAY, PAUSE, OVER and NONE; a
        // failed pause leaves the state at PLAY.
        if (mTuyaSmartCamera == null || mPlaybackState != PLAY) {
            return;
        }
        mTuyaSmartCamera.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mPlaybackState = PAUSE;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_PAUSE, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_PAUSE, ARG1_OPERATE_FAIL));
            }
        });
    }

    @Override
    public void playbackResume() {
        // Resume is sent only from PAUSE; on failure the state stays PAUSE.
        if (mTuyaSmartCamera == null || mPlaybackState != PAUSE) {
            return;
        }
        mTuyaSmartCamera.resumePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mPlaybackState = PLAY;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_PAUSE, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_PAUSE, ARG1_OPERATE_FAIL));
            }
        });
    }

    @Override
    public int playbackState() {
        return mPlaybackState;
    }

    @Override
    public TimePieceBean getCurrentTimePieceBean() {
        return mCurrentTimePieceBean;
    }

    @Override
    public void deleteCurrentTimePieceBean() {
        mCurrentTimePieceBean = null;
    }

    /**
     * Index of the piece after the current one in the day's list, or -1 when it is the last (or
     * not in the list).
     */
    @Override
    public int waitTimePieceListIndexOf() {
        // Relies on the day list being sorted by start time, so the first piece that starts later
        // than the current one is the next piece. For starts 0, 600 and 1200 and a current piece
        // starting at 600, the result is 2; for a current start of 1200 it is -1.
        List<TimePieceBean> pieces = getPlaybackDataInDay(mCurrentPlaybackDay);
        if (pieces == null || mCurrentTimePieceBean == null) {
            return -1;
        }
        for (int i = 0; i < pieces.size(); i++) {
            if (pieces.get(i).getStartTime() > mCurrentTimePieceBean.getStartTime()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isSupportPlaySpeed() {
        // Speed support, like download support, depends only on isInitCamera.
        return isInitCamera();
    }

    /**
     * Steps to the next speed (1.0X, 1.5X, 2.0X, 0.5X, around); MSG_PLAY_SPEED tells the result.
     */
    @Override
    public void setPlayBackSpeed() {
        if (mTuyaSmartCamera == null) {
            return;
        }
        // The index wraps, so after 3 (0.5X) comes 0 (1.0X). From index 0 the camera is sent
        // SPEEDS[1], which is 2, shown as 1.5X.
        final int next = (mSpeedIndex + 1) % SPEEDS.length;
        mTuyaSmartCamera.setPlayBackSpeed(SPEEDS[next], new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The index moves only when the camera accepts, so a failed change keeps the old
                // label.
                mSpeedIndex = next;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PLAY_SPEED, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PLAY_SPEED, ARG1_OPERATE_FAIL));
            }
        });
    }

    /**
     * Back to normal speed: a new session plays at it; with isRestore the screen is told too.
     */
    @Override
    public void resetPlaybackSpeed(boolean isRestore) {
        // Only the local index is reset; nothing is sent to the camera.
        mSpeedIndex = 0;
        if (isRestore) {
            mHandler.sendMessage(MessageUtil.getMessage(MSG_PLAY_SPEED, ARG1_OPERATE_SUCCESS));
        }
    }

    @Override
    public String getCurrentPlayBackSpeed() {
        // The index stays in range because it only ever takes 0 or a value from the modulo in
        // setPlayBackSpeed.
        return SPEED_NAMES[mSpeedIndex];
    }

    // ---- download and delete ----

    @Override
    public boolean isSupportDownload() {
        return isInitCamera();
    }

    /**
     * Only the owner may delete recordings.
     */
    @Override
    public boolean isSupportDeleteByDay() {
        return isInitCamera() && !isShare();
    }

    /**
     * Downloads [startTime, endTime] (seconds) of the SD card into the phone's record folder:
     * MSG_CLOUD_VIDEO_DOWNLOAD when it starts, _PROGRESS in percent, _FINISH with the file.
     */
    @Override
    public void startPlayBackDownload(int startTime, int endTime) {
        if (mTuyaSmartCamera == null) {
            return;
        }
        // The file name is the current time in milliseconds plus ".mp4", so downloads started in
        // different milliseconds get different files.
        final String path = IPCCameraUtils.recordPath(getDevId());
        String fileName = System.currentTimeMillis() + ".mp4";
        // Set before the request, so onDestroy can stop a download that has been asked for but not
        // yet confirmed.
        isDownloading = true;
        mTuyaSmartCamera.startPlayBackDownload(startTime, endTime, path, fileName, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // This first callback only confirms the start; the flag stays true until the
                // finish callback or a successful stop.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DOWNLOAD, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DOWNLOAD, ARG1_OPERATE_FAIL, errCode));
            }
        }, new ProgressCallBack() {
            @Override
            public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                // pos is passed to the message unchanged.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS, ARG1_OPERATE_SUCCESS, pos));
            }
        }, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isDownloading = false;
                // data, the finished file, is handed to the media scanner as video/mp4 before the
                // screen is told.
                new MediaScannerUtils(mContext).notifyAlbum(data, "video/mp4");
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DOWNLOAD_FINISH, ARG1_OPERATE_SUCCESS, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DOWNLOAD_FINISH, ARG1_OPERATE_FAIL, errCode));
            }
        });
    }

    @Override
    public void stopPlayBackDownload() {
        if (mTuyaSmartCamera == null) {
            return;
        }
        mTuyaSmartCamera.stopPlayBackDownload(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The flag clears only when the stop succeeds; after a failed stop, isDownloading
                // stays true.
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DOWNLOAD_STOP, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DOWNLOAD_STOP, ARG1_OPERATE_FAIL));
            }
        });
    }

    @Override
    public void pausePlayBackDownload() {
        if (mTuyaSmartCamera != null) {
            // Pausing and resuming a download post no messages and leave isDownloading unchanged.
            mTuyaSmartCamera.pausePlayBackDownload(null);
        }
    }

    @Override
    public void resumePlayBackDownload() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.resumePlayBackDownload(null);
        }
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Deletes the recordings of day "yyyyMMdd" from the SD card (MSG_CLOUD_VIDEO_DELETE; a failure
     * carries its text).
     */
    @Override
    public void deletePlaybackDataByDay(final String day) {
        if (mTuyaSmartCamera == null) {
            return;
        }
        // There are two callbacks: the first only logs that the delete started, and the second
        // reports the outcome.
        mTuyaSmartCamera.deletePlaybackDataByDay(day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                L.d(TAG, "delete started " + day);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // Failures post the error code as a String, unlike the int codes in other
                // messages.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DELETE, ARG1_OPERATE_FAIL, String.valueOf(errCode)));
            }
        }, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Only the day's piece list is dropped; the month cache keeps the day until
                // clearBackDataMonthCache or a new month query.
                synchronized (mBackDataDayCache) {
                    mBackDataDayCache.remove(day);
                }
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DELETE, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_DELETE, ARG1_OPERATE_FAIL, String.valueOf(errCode)));
            }
        });
    }

    // ---- snapshot and recording on the phone ----

    @Override
    public void snapShoot(String path) {
        if (mTuyaSmartCamera != null) {
            // Snapshots use mMode; the success message carries the data string from the camera.
            mTuyaSmartCamera.snapshot(path, mContext, mMode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT, ARG1_OPERATE_SUCCESS, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_SCREENSHOT, ARG1_OPERATE_FAIL));
                }
            });
        }
    }

    @Override
    public void startVideoRecord(String path, String fileName) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.startRecordLocalMp4(path, mContext, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // isRecording becomes true only when the camera confirms the start, and a
                    // failed start clears it.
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
    public void stopVideoRecord() {
        if (mTuyaSmartCamera != null) {
            // Either outcome clears isRecording; only a success carries data in the message.
            mTuyaSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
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

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void onDestroy() {
        // A running download is stopped before the base class's onDestroy runs.
        // stopPlayBackDownload answers through a callback, so its message may arrive after this
        // method returns.
        if (isDownloading) {
            stopPlayBackDownload();
        }
        super.onDestroy();
    }
}
