/*
 * Holds one camera's cloud-storage session and turns every asynchronous answer into a handler
 * message, with the payload in obj. Data queries go through the shared CameraCloudManager: first
 * the state with its days, then the time line, whose pieces are stored and whose config tags must
 * reach the player before MSG_TIME_PIECES is sent. initCloudCamera must run before any player
 * work; until then most player calls return without effect, while getMuteValue answers with the
 * cached value. Playback moves mPlayState between LOADING, PLAYING, PAUSE and STOP. The frame
 * listener keeps the position in seconds, and mMuteBeforePause carries the sound state across a
 * pause.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.middleware.cloud.CameraCloudManager;
import com.tuya.smart.camera.middleware.cloud.ICloudCacheManagerCallback;
import com.tuya.smart.camera.middleware.cloud.ICloudManagerCallback;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.utils.DiffServiceUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud storage of one camera: its state, days, time line and events through
 * CameraCloudManager, and playback, mute, snapshot, recording, download and deletion through the
 * cloud-storage player. Every answer reaches the presenter's handler as a MSG_* message, arg1 0
 * on success.
 */
public class CameraCloudModel extends BaseModel implements ICameraCloudModel {
    public static final int MSG_CLOUD_STATE = 3001;
    public static final int MSG_TIME_PIECES = 3002;
    public static final int MSG_TIME_RANGES = 3003;
    public static final int MSG_PLAY = 3004;
    public static final int MSG_PLAY_END = 3005;
    public static final int MSG_FRAME = 3006;
    public static final int MSG_PAUSE = 3007;
    public static final int MSG_RESUME = 3008;
    public static final int MSG_MUTE = 3009;
    public static final int MSG_SNAPSHOT = 3010;
    public static final int MSG_RECORD_START = 3011;
    public static final int MSG_RECORD_STOP = 3012;
    public static final int MSG_DOWNLOAD_START = 3013;
    public static final int MSG_DOWNLOAD_PROGRESS = 3014;
    public static final int MSG_DOWNLOAD_FINISH = 3015;
    public static final int MSG_DELETE = 3016;
    public static final int MSG_STORAGE_URL = 3017;

    /**
     * Values of mPlayState, read through getPlayState.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 4;

    /**
     * The monitor view the cloud-storage player draws in.
     */
    private static final int SDK_PROVIDER = 2;
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;
    /**
     * Page size of the single motion-event request, which always starts at offset 0.
     */
    private static final int RANGE_LIMIT = 100;

    private final String mDevId;
    private final CameraCloudManager mCloudManager = CameraCloudManager.getInstance();
    private ITYCloudCamera mCloudCamera;
    private CloudDayBean mCurrentCloudBean;
    /**
     * Both lists are replaced, not changed in place, by each answer, and the getters hand out the
     * field itself.
     */
    private List<TimePieceBean> mTimePieceList = new ArrayList<>();
    private List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    /**
     * Only stored and returned here; the caller sets and reads it.
     */
    private TimePieceBean mWaitingTimePiece;
    /**
     * Volatile because player callbacks write it and getters read it without locking.
     */
    private volatile int mPlayState = STATE_NONE;
    /**
     * Set by a paused pausePlayCloudVideo, cleared by resume and by any play that is not a resume.
     */
    private boolean mClickPause;
    private boolean mRecording;
    private boolean mDownloading;
    private boolean mRequestMotionDetect;
    /**
     * 1 muted, 0 sound on; starts muted and changes only when the player confirms a change or
     * getMuteValue reads it.
     */
    private int mMute = 1;
    /**
     * -1 means nothing saved; otherwise the mute value to restore at resume.
     */
    private int mMuteBeforePause = -1;
    /**
     * In seconds: frames write it from their millisecond timestamp, and a play start writes the
     * start second.
     */
    private volatile long mCurrentPlayTimestamp;

    /**
     * Answers of CameraCloudManager: each request overrides the answers it waits for.
     */
    private abstract static class Answer implements ICloudCacheManagerCallback {
        @Override
        public void getCloudStatusSuccess(int code) {
        }

        @Override
        public void getCloudDayList(List<CloudDayBean> dayList) {
        }

        @Override
        public void getCloudSecret(String encryptKey) {
        }

        @Override
        public void getAuthorityGet(String authorityJson) {
        }

        @Override
        public void getTimePieceInfoByTimeSlice(List<TimePieceBean> timePieces) {
        }

        @Override
        public void getCloudConfigDataTags(String config) {
        }

        @Override
        public void getMotionDetectionByTimeSlice(List<TimeRangeBean> timeRanges) {
        }
    }

    /**
     * Played frames carry their place in the recording in milliseconds.
     */
    private final AbsP2pCameraListener mFrameListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height,
                                          int nFrameRate, int nIsKeyFrame, long timestamp, long progress, long duration, Object camera) {
            // Example: timestamp 65000 gives 65 seconds here, while the message carries the raw
            // 65000.
            mCurrentPlayTimestamp = timestamp / 1000;
            mHandler.sendMessage(MessageUtil.getMessage(MSG_FRAME, SUCCESS, timestamp));
        }
    };

    public CameraCloudModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, handler);
        mDevId = devId;
    }

    /**
     * All messages are built here, so arg1 is only ever SUCCESS or FAIL.
     */
    private void send(int what, boolean success, Object obj) {
        mHandler.sendMessage(MessageUtil.getMessage(what, success ? SUCCESS : FAIL, obj));
    }

    /**
     * Adapts a player callback to one message code: the data string on success, the int error code
     * on failure.
     */
    private OperationDelegateCallBack answer(final int what) {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                send(what, true, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                send(what, false, errCode);
            }
        };
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public boolean isDownloading() {
        return mDownloading;
    }

    @Override
    public boolean isRequestMotionDetect() {
        return mRequestMotionDetect;
    }

    @Override
    public void getMuteValue() {
        if (mCloudCamera != null) {
            mMute = mCloudCamera.getCloudMute();
        }
        // Sent even without a player, using the last known value, as the String "1" or "0".
        send(MSG_MUTE, true, String.valueOf(mMute));
    }

    @Override
    public void setMuteValue() {
        // Toggles: 1 becomes 0, and any other value becomes 1.
        setMute(mMute == 1 ? 0 : 1);
    }

    private void setMute(final int mute) {
        if (mCloudCamera == null) {
            return;
        }
        mCloudCamera.setCloudMute(mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The cached value changes only after the player confirms, so a failed change
                // leaves mMute as it was.
                mMute = mute;
                send(MSG_MUTE, true, String.valueOf(mute));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                send(MSG_MUTE, false, errCode);
            }
        });
    }

    /**
     * Sound comes back as it was before the pause.
     */
    @Override
    public void setResumeMute() {
        if (mMuteBeforePause >= 0) {
            // Does nothing when nothing was saved; the saved value is cleared even if the player
            // then rejects the change.
            setMute(mMuteBeforePause);
            mMuteBeforePause = -1;
        }
    }

    /**
     * A paused video is silent.
     */
    @Override
    public void setPauseMute() {
        // Only the first pause saves the state. Example: sound on (0), pause saves 0 and mutes; a
        // second pause keeps 0; resume restores 0.
        if (mMuteBeforePause < 0) {
            mMuteBeforePause = mMute;
        }
        setMute(1);
    }

    /**
     * The platform's cloud-storage player, else the SDK's own.
     */
    @Override
    public void initCloudCamera() {
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        Object camera = plugin == null ? null : plugin.createCloudCamera(mDevId);
        // Anything the plugin returns that is not an ITYCloudCamera, null included, falls back to
        // a new TYCloudCamera.
        mCloudCamera = camera instanceof ITYCloudCamera ? (ITYCloudCamera) camera : new TYCloudCamera();
        // The frame listener is registered before the device is created in the app's cache
        // directory.
        mCloudCamera.registorOnP2PCameraListener(mFrameListener);
        mCloudCamera.createCloudDevice(mContext.getCacheDir().getPath(), mDevId);
    }

    @Override
    public int getSdkProvider() {
        return SDK_PROVIDER;
    }

    @Override
    public String getEncryptKey() {
        return mCloudManager.getEncryptKey();
    }

    @Override
    public int getPlayState() {
        return mPlayState;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mCurrentCloudBean;
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean cloudDayBean) {
        mCurrentCloudBean = cloudDayBean;
    }

    /**
     * MSG_CLOUD_STATE: the service code (10003 running, 10004 expired with data) with the days
     * loaded, or the failure code (10001 none, 10002 no data, 10005 expired, others).
     */
    @Override
    public void getCloudStorageState() {
        // The device bean is looked up by id in the SDK's data cache.
        mCloudManager.initCameraCloud(TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId), new Answer() {
            @Override
            public void getCloudStatusSuccess(int code) {
                send(MSG_CLOUD_STATE, true, code);
            }

            @Override
            public void onError(int errorCode) {
                send(MSG_CLOUD_STATE, false, errorCode);
            }
        });
    }

    /**
     * The days are loaded with the state; a month is not asked for separately.
     */
    @Override
    public void getCloudStorageDayList(int month) {
        getCloudStorageState();
    }

    @Override
    public void onResume() {
        if (mCloudCamera != null) {
            // The same listener is registered again on each resume; within this class only
            // onDestroy removes it.
            mCloudCamera.registorOnP2PCameraListener(mFrameListener);
        }
    }

    @Override
    public void onPause() {
        if (mRecording) {
            // Stopping here also sends MSG_RECORD_STOP once the player answers.
            stopCloudRecordLocalMP4();
        }
    }

    @Override
    public void onDestroy() {
        // Playback and any download are stopped before the listener is detached and the player is
        // torn down; the manager is cleaned up even when no player was made.
        if (mCloudCamera != null) {
            stopPlayCloudVideoWithoutCall();
            if (mDownloading) {
                stopCloudDataDownload();
            }
            mCloudCamera.removeOnP2PCameraListener();
            mCloudCamera.destroyCloudBusiness();
            mCloudCamera.deinitCloudCamera();
        }
        mCloudManager.onDestroy();
    }

    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        return mCloudManager.getDayBeanList();
    }

    @Override
    public void generateMonitor(Object monitor) {
        if (mCloudCamera != null && monitor instanceof IRegistorIOTCListener) {
            mCloudCamera.generateCloudCameraView((IRegistorIOTCListener) monitor);
        }
    }

    @Override
    public void stopPlayCloudVideoWithoutCall() {
        // Only LOADING, PLAYING or PAUSE is stopped; no callback is passed, so no message follows,
        // unlike stopPlayCloudVideo.
        if (mCloudCamera != null && (mPlayState == STATE_PLAYING || mPlayState == STATE_PAUSE || mPlayState == STATE_LOADING)) {
            mPlayState = STATE_STOP;
            mCloudCamera.stopPlayCloudVideo(null);
        }
    }

    /**
     * MSG_TIME_RANGES with the events of the range (an empty list when there are none).
     */
    @Override
    public void getMotionDetectByRange(String startTime, String endTime) {
        // The flag stays true until the answer or the error arrives; callers read it through
        // isRequestMotionDetect.
        mRequestMotionDetect = true;
        // The manager's shared list is emptied before the request goes out.
        mCloudManager.getmTimeRangeList().clear();
        mCloudManager.getMotionDetectionByTimeSlice(mDevId, startTime, endTime, 0, RANGE_LIMIT, new Answer() {
            @Override
            public void getMotionDetectionByTimeSlice(List<TimeRangeBean> timeRanges) {
                mRequestMotionDetect = false;
                // A null answer becomes an empty list, so a successful message never carries null.
                mTimeRangeList = timeRanges == null ? new ArrayList<TimeRangeBean>() : new ArrayList<>(timeRanges);
                send(MSG_TIME_RANGES, true, mTimeRangeList);
            }

            @Override
            public void onError(int errorCode) {
                mRequestMotionDetect = false;
                send(MSG_TIME_RANGES, false, errorCode);
            }
        });
    }

    /**
     * MSG_TIME_PIECES once the range's pieces are known and their media configured in the player.
     */
    @Override
    public void getTimeLineInfo(String startTime, String endTime) {
        mCloudManager.getTimeLineInfo(mDevId, startTime, endTime, new Answer() {
            @Override
            public void getTimePieceInfoByTimeSlice(List<TimePieceBean> timePieces) {
                // Only stores the pieces; MSG_TIME_PIECES is sent from the config step, with
                // whatever pieces are stored by then.
                mTimePieceList = timePieces == null ? new ArrayList<TimePieceBean>() : new ArrayList<>(timePieces);
            }

            @Override
            public void getCloudConfigDataTags(String config) {
                mCloudCamera.configCloudDataTags(config, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        send(MSG_TIME_PIECES, true, mTimePieceList);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        send(MSG_TIME_PIECES, false, errCode);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                send(MSG_TIME_PIECES, false, errorCode);
            }
        });
    }

    /**
     * Plays from startTimeInSec to the end of its piece (or defaultDiffTimeInSec long when no
     * piece holds it): MSG_PLAY, frames as MSG_FRAME, MSG_PLAY_END at the piece's end.
     */
    @Override
    public void playCloudDataWithStartTime(int startTimeInSec, int defaultDiffTimeInSec, boolean isResume) {
        if (mCloudCamera == null) {
            return;
        }
        // Example: with pieces 100-160 and 200-260, start 130 and default 60, play ends at 160;
        // start 180 lies in no piece and ends at 240. When pieces overlap, the last match wins.
        int endTime = startTimeInSec + defaultDiffTimeInSec;
        for (TimePieceBean piece : mTimePieceList) {
            if (piece.getStartTime() <= startTimeInSec && startTimeInSec < piece.getEndTime()) {
                endTime = piece.getEndTime();
            }
        }
        // A resume keeps the user's pause flag; a fresh play clears it.
        if (!isResume) {
            mClickPause = false;
        }
        mPlayState = STATE_LOADING;
        // The position is set to the start second before any frame arrives.
        mCurrentPlayTimestamp = startTimeInSec;
        // The first callback answers the start as MSG_PLAY, the second the end of playback as
        // MSG_PLAY_END; every failure leaves the state STOP.
        mCloudCamera.playCloudDataWithStartTime(startTimeInSec, endTime, false, mDevId, getEncryptKey(), new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                mPlayState = STATE_PLAYING;
                send(MSG_PLAY, true, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mPlayState = STATE_STOP;
                send(MSG_PLAY, false, errCode);
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                mPlayState = STATE_STOP;
                send(MSG_PLAY_END, true, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mPlayState = STATE_STOP;
                send(MSG_PLAY_END, false, errCode);
            }
        });
    }

    @Override
    public void resumePlayCloudVideo() {
        if (mCloudCamera != null && mPlayState == STATE_PAUSE) {
            mClickPause = false;
            // mClickPause is cleared even if the call fails; the state becomes PLAYING only when
            // the player returns 0, and the later answer comes as MSG_RESUME.
            if (mCloudCamera.resumePlayCloudVideo(answer(MSG_RESUME)) == 0) {
                mPlayState = STATE_PLAYING;
            }
        }
    }

    /**
     * isClick: the user paused it, so only the user resumes it.
     */
    @Override
    public void pausePlayCloudVideo(boolean isClick) {
        if (mCloudCamera != null && mPlayState == STATE_PLAYING) {
            // Only a playing video pauses, and only a return of 0 changes the state and records
            // who paused it.
            if (mCloudCamera.pausePlayCloudVideo(answer(MSG_PAUSE)) == 0) {
                mPlayState = STATE_PAUSE;
                mClickPause = isClick;
            }
        }
    }

    @Override
    public void stopPlayCloudVideo() {
        if (mCloudCamera != null) {
            // The state becomes STOP before the call whatever its outcome, and the player's answer
            // is reported with MSG_PAUSE.
            mPlayState = STATE_STOP;
            mCloudCamera.stopPlayCloudVideo(answer(MSG_PAUSE));
        }
    }

    @Override
    public List<TimePieceBean> getmTimePieceList() {
        return mTimePieceList;
    }

    @Override
    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    @Override
    public TimePieceBean getWaitingTimePiece() {
        return mWaitingTimePiece;
    }

    @Override
    public void setWaitingTimePiece(TimePieceBean waitingTimePiece) {
        mWaitingTimePiece = waitingTimePiece;
    }

    @Override
    public boolean isClickPause() {
        return mClickPause;
    }

    @Override
    public long getCurrentPlayTimestamp() {
        return mCurrentPlayTimestamp;
    }

    @Override
    public void setCurrentPlayTimestamp(long currentPlayTimestamp) {
        mCurrentPlayTimestamp = currentPlayTimestamp;
    }

    /**
     * To the device's record folder: MSG_DOWNLOAD_START, _PROGRESS (percent), _FINISH (the file).
     */
    @Override
    public void startCloudDataDownload(long startTime, long endTime) {
        if (mCloudCamera == null) {
            return;
        }
        // mDownloading is set before the start answer and cleared on start failure, at the finish,
        // or by stopCloudDataDownload.
        mDownloading = true;
        // The current millisecond time goes to the player together with the device's record
        // folder, as it does when recording.
        mCloudCamera.startCloudDataDownload(startTime, endTime, mDevId, getEncryptKey(), IPCCameraUtils.recordPath(mDevId),
                String.valueOf(System.currentTimeMillis()), new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                        send(MSG_DOWNLOAD_START, true, data);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        mDownloading = false;
                        send(MSG_DOWNLOAD_START, false, errCode);
                    }
                }, new ProgressCallBack() {
                    @Override
                    public void onProgress(int sessionId, int requestId, int progress, Object camera) {
                        send(MSG_DOWNLOAD_PROGRESS, true, progress);
                    }
                }, new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                        mDownloading = false;
                        send(MSG_DOWNLOAD_FINISH, true, data);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        mDownloading = false;
                        send(MSG_DOWNLOAD_FINISH, false, errCode);
                    }
                });
    }

    @Override
    public void stopCloudDataDownload() {
        // The flag is cleared first, so it clears even without a player; no callback is passed, so
        // no message follows.
        mDownloading = false;
        if (mCloudCamera != null) {
            mCloudCamera.stopCloudDataDownload(null);
        }
    }

    /**
     * MSG_DELETE once the cloud dropped the range.
     */
    @Override
    public void deleteSelectCloudData(long startTime, long endTime) {
        if (mCloudCamera == null) {
            return;
        }
        // Playback is stopped without a message before the range is deleted.
        stopPlayCloudVideoWithoutCall();
        mCloudCamera.deleteCloudVideo(startTime, endTime, mDevId, new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                send(MSG_DELETE, true, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failure here sends the error text in obj, not a code.
                send(MSG_DELETE, false, errorMessage);
            }
        });
    }

    /**
     * MSG_SNAPSHOT with the picture's path.
     */
    @Override
    public void snapshot() {
        if (mCloudCamera != null) {
            mCloudCamera.snapshot(IPCCameraUtils.recordSnapshotPath(mDevId), answer(MSG_SNAPSHOT));
        }
    }

    @Override
    public void startCloudRecordLocalMP4() {
        if (mCloudCamera == null) {
            return;
        }
        mCloudCamera.startRecordLocalMp4(IPCCameraUtils.recordPath(mDevId), String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // mRecording becomes true only when the player confirms, so a failed start leaves
                // it false.
                mRecording = true;
                send(MSG_RECORD_START, true, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                send(MSG_RECORD_START, false, errCode);
            }
        });
    }

    /**
     * MSG_RECORD_STOP with the recording's thumbnail.
     */
    @Override
    public void stopCloudRecordLocalMP4() {
        if (mCloudCamera == null) {
            return;
        }
        // Cleared before the player answers, so isRecording is false even if stopping fails.
        mRecording = false;
        mCloudCamera.stopRecordLocalMp4(answer(MSG_RECORD_STOP));
    }

    /**
     * MSG_STORAGE_URL with the page where the cloud storage is bought or renewed.
     */
    @Override
    public void getCloudStorageUrl() {
        // The current home id is passed as a String along with the device bean.
        mCloudManager.getCloudStorageUrl(mContext, TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId),
                String.valueOf(FamilyManagerUtils.getCurrentHomeId()), new ICloudManagerCallback() {
                    @Override
                    public void onSuccess(String url) {
                        send(MSG_STORAGE_URL, true, url);
                    }

                    @Override
                    public void onError(int errorCode) {
                        send(MSG_STORAGE_URL, false, errorCode);
                    }
                });
    }
}
