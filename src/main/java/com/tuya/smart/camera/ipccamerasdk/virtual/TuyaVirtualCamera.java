/*
 * Plays a configured, encrypted video URL through the native TuyaCameraSDK in place of a live
 * camera, behind the ICameraP2P interface. The caller builds the object, which loads the native
 * libraries. It then calls createDevice with a ConfigCameraBean, which stores the URL and key and
 * creates the native device on a pool thread. Next comes connect, which only sets a fixed session
 * id, and then startPreview or startPlayBack. Decoded video arrives through the
 * IRegistorIOTCListener callbacks and goes to the view from generateCameraView and to the
 * OnP2PCameraListener, while audio is played locally. Each native call that names a device uses
 * mDid plus this object's identity hash code, and destroyP2P or deAllModules tear the native side
 * down.
 */
package com.tuya.smart.camera.ipccamerasdk.virtual;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.ITuyaLibLoader;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.FrescoUtils;
import com.tuya.smart.camera.utils.LoadUtils;
import com.tuya.smart.camera.utils.MediaScannerUtils;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;

/**
 * Many ICameraP2P operations are answered locally and never reach the SDK: talk, clarity, speed
 * and the record queries report success with fixed or echoed values, and pausing or resuming a
 * download always fails with code -1111.
 */
public class TuyaVirtualCamera implements IRegistorIOTCListener, ICameraP2P {
    public static final String TAG = TuyaVirtualCamera.class.getName();
    /**
     * Default loader, used by the no-argument constructor and whenever loadLibrariesOnce receives
     * null; it hands each library name to LoadUtils.loadLibrary.
     */
    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String lib) {
            LoadUtils.loadLibrary(lib);
        }
    };

    /**
     * Device key passed first to most TuyaCameraSDK calls; it is a fixed string, so instances are
     * told apart by the identity hash code passed alongside it.
     */
    public String mDid = "tuya-ipc-virtual-device";
    /**
     * False until the first audio frame arrives; while false, receivePCMData only configures
     * playback and plays nothing.
     */
    public boolean initAudioParams;
    public String mInitString = "";

    /**
     * Process-wide flag, written only under the class lock in loadLibrariesOnce; volatile so every
     * thread sees the latest value.
     */
    public static volatile boolean mIsLibLoaded = false;

    public OnP2PCameraListener mOnP2PCameraListener;
    /**
     * Held weakly so this camera does not keep the view from generateCameraView alive; once that
     * view is collected, receiveFrameYUVData stops forwarding frames to it and to
     * mOnP2PCameraListener as well.
     */
    public WeakReference<IRegistorIOTCListener> monitorRegistorIOTCListenerWeak;
    public String mDevID;
    public boolean mIsRecording;
    public boolean mIsTalking;

    /**
     * -1 means not connected; connect sets the fixed value 1111, isConnecting tests sessionId >=
     * 0, and most callbacks report this value back.
     */
    public int sessionId = -1;
    /**
     * Set by queryRecordTimeSliceByDay to the yyyyMMdd key of the last queried day and returned by
     * getDayKey.
     */
    public String mDayKey = "";
    public String mMonthKey = "";
    public String mPid = "";
    /**
     * Timestamp of the last frame passed to mOnP2PCameraListener; a frame with the same timestamp
     * is not passed again.
     */
    public long curr = 0;
    public boolean isConnecting;
    /**
     * Copied from the ConfigCameraBean in createDevice; startPreview and startPlayBack refuse to
     * play while either this or encryptKey is empty.
     */
    public String videoUrl = "";
    public String encryptKey = "";
    public ConfigCameraBean mBean;
    /**
     * Registration handed to TuyaCameraSDK.addIOTCameraInfo; only the latest one is kept, and
     * removeOnP2PCameraListener removes that one.
     */
    public TuyaIOTCameraInfo mCameraInfo;

    /**
     * thumbPath and videoPath describe the recording in progress: set by a successful
     * startRecordLocalMp4 and cleared by stopRecordLocalMp4 whether or not the stop succeeds.
     */
    public String thumbPath;
    public String videoPath;

    /**
     * Sets the playback sample rate from the given frame, with the second argument fixed at 1,
     * then marks audio as configured so later frames are played.
     */
    private void getAudioParams(TuyaAudioFrameInfo audioFrameInfo) {
        TuyaCameraSDK.audioSetPlaybackParams(audioFrameInfo.getSampleRate(), 1);
        initAudioParams = true;
    }

    /**
     * The class lock makes the loads happen at most once per process, even when cameras are built
     * on several threads. If any load throws, the exception leaves mIsLibLoaded false, so the next
     * constructor tries again; libraries loaded before the failure stay loaded. Passing null
     * selects LOCAL_LIB_LOADER.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (TuyaVirtualCamera.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = LOCAL_LIB_LOADER;
                }
                // Libraries load one by one in this order, with TYCameraSDK last; initLogModule
                // runs only after all of them are in place.
                libLoader.loadLibrary("avutil");
                libLoader.loadLibrary("avcodec");
                libLoader.loadLibrary("avfilter");
                libLoader.loadLibrary("avformat");
                libLoader.loadLibrary("swresample");
                libLoader.loadLibrary("swscale");
                libLoader.loadLibrary("tuya_webrtc_apms");
                libLoader.loadLibrary("tuyaice");
                libLoader.loadLibrary("tymedia");
                libLoader.loadLibrary("TYCameraSDK");
                TuyaCameraSDK.initLogModule();
                mIsLibLoaded = true;
            }
        }
    }

    public TuyaVirtualCamera() {
        this(LOCAL_LIB_LOADER);
    }

    /**
     * The libraries must be loaded before any TuyaCameraSDK call, so this happens first;
     * getAPIVersion is itself a native call made right afterwards.
     */
    public TuyaVirtualCamera(ITuyaLibLoader libLoader) {
        loadLibrariesOnce(libLoader);
        StateServiceUtil.sendIPCSDKVisionLog(getAPIVersion());
    }

    /**
     * A null listener keeps the previous one. Every call, null or not, still builds a new
     * TuyaIOTCameraInfo, registers it with the SDK, replaces mCameraInfo and runs audioInit.
     */
    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener) {
        L.i(TAG, "registerOnP2PCameraListener " + onP2PCameraListener);
        if (onP2PCameraListener != null) {
            mOnP2PCameraListener = onP2PCameraListener;
        }

        // The info carries this instance as the camera object and, through a WeakReference, as its
        // IRegistorIOTCListener.
        mCameraInfo = new TuyaIOTCameraInfo();
        mCameraInfo.setObjCamera(this);
        mCameraInfo.setIRegistorListener(new WeakReference<IRegistorIOTCListener>(this));
        TuyaCameraSDK.addIOTCameraInfo(mCameraInfo);
        TuyaCameraSDK.audioInit();
    }

    /**
     * Clears the listener and unregisters the info created by the latest registration call;
     * earlier registrations are no longer referenced here.
     */
    @Override
    public void removeOnP2PCameraListener() {
        L.i(TAG, "removeOnP2PCameraListener ");
        mOnP2PCameraListener = null;

        TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
    }

    /**
     * An AbsP2pCameraListener goes through the same path, so it also rebuilds the SDK
     * registration.
     */
    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener cameraListener) {
        registorOnP2PCameraListener(cameraListener);
    }

    @Override
    public void unregisterSpeakerEchoProcessor() {

    }

    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor processor) {

    }

    /**
     * There is no connection to close. Success is reported with zeros before sessionId is reset,
     * so isConnecting still returns true inside the callback.
     */
    @Override
    public void disconnect(OperationDelegateCallBack operationDelegateCallBack) {
        L.i(TAG, "disconnect ... ");
        if (operationDelegateCallBack != null) {
            operationDelegateCallBack.onSuccess(0, 0, "success");
        }
        sessionId = -1;
    }

    /**
     * The native teardown (audioUninit, destroyCamera, destroyCameraView, then quite on the pool)
     * runs on a pool thread. mInitString and sessionId are reset at once, so isConnecting turns
     * false before the native side has finished. When mDid is null only the two resets happen.
     */
    @Override
    public void destroyP2P() {
        if (mDid != null) {
            UPThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    TuyaCameraSDK.audioUninit();
                    TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(TuyaVirtualCamera.this));
                    L.i(TAG, new StringBuilder().append("destroyCamera ").append(mDid).toString());
                    destroyCameraView();
                    // Passes this instance, the same object createDevice uses as the first
                    // argument of execute.
                    UPThreadPoolManager.getInstance().quite(TuyaVirtualCamera.this);
                }
            });
        }
        mInitString = null;
        sessionId = -1;
    }

    @Override
    public synchronized void onSessionStatusChanged(Object o, int i, int i1) {

    }

    /**
     * Every frame goes to the view listener, but mOnP2PCameraListener gets a frame only when its
     * timestamp differs from curr. For example, timestamps 40, 40, 80 reach the view three times
     * and the listener twice, at 40 and 80. With no live view listener, neither is called. The
     * method is synchronized, so concurrent calls cannot interleave their reads and writes of
     * curr.
     */
    @Override
    public synchronized void receiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, TuyaVideoFrameInfo tuyaVideoFrameInfo, Object camera) {
        // curr is 0 before any frame has been forwarded, so the listener state is logged at the
        // start of the stream.
        if (curr == 0) {
            boolean hasMonitor = monitorRegistorIOTCListenerWeak != null && monitorRegistorIOTCListenerWeak.get() != null;
            L.i(TAG, "receiveFrameYUVData monitorRegisterIOTCListener =" + hasMonitor + " mOnP2PCameraListener =" + mOnP2PCameraListener);

        }
        IRegistorIOTCListener monitorListener = monitorRegistorIOTCListenerWeak != null ? monitorRegistorIOTCListenerWeak.get() : null;
        if (monitorListener != null) {
            monitorListener.receiveFrameYUVData(sessionId, yBuffer, uBuffer, vBuffer, tuyaVideoFrameInfo, camera);

            if (curr == -1 || curr != tuyaVideoFrameInfo.getTimeStamp()) {
                curr = tuyaVideoFrameInfo.getTimeStamp();
                if (mOnP2PCameraListener != null) {
                    L.i(TAG, new StringBuilder().append("receiveFrameYUVData timestamp ").append(tuyaVideoFrameInfo.getTimeStamp()).append(mOnP2PCameraListener.toString()).toString());
                    mOnP2PCameraListener.onReceiveFrameYUVData(sessionId, yBuffer, uBuffer, vBuffer, tuyaVideoFrameInfo.getWidth(),
                            tuyaVideoFrameInfo.getHeight(), tuyaVideoFrameInfo.getFrameRate(), tuyaVideoFrameInfo.getIsKeyFrame(),
                            tuyaVideoFrameInfo.getTimeStamp(), tuyaVideoFrameInfo.getProgress(), tuyaVideoFrameInfo.getDuration(), camera);
                } else {
                    L.i(TAG, new StringBuilder().append("receiveFrameYUVData timestamp ").append(tuyaVideoFrameInfo.getTimeStamp()).append(", mOnP2PCameraListener is null").toString());
                }
            }
        }
    }

    /**
     * The first frame is used only for setup: it sets the sample rate and returns without being
     * played. Later frames are copied out of the buffer and played locally, and the listener then
     * receives that frame's metadata, not the PCM bytes.
     */
    @Override
    public void receivePCMData(int i, ByteBuffer byteBuffer, TuyaAudioFrameInfo audioFrameInfo, Object o) {
        if (!initAudioParams) {
            getAudioParams(audioFrameInfo);
            return;
        }

        if (byteBuffer == null) {
            return;
        }

        // The copy length is the buffer's capacity, read from its current position; get advances
        // that position.
        int len = byteBuffer.capacity();
        byte[] pcmData = new byte[len];

        byteBuffer.get(pcmData, 0, len);
        TuyaCameraSDK.playAudioFrame(pcmData, len);

        if (mOnP2PCameraListener != null) {
            if (audioFrameInfo != null) {
                mOnP2PCameraListener.onReceiveAudioBufferData(audioFrameInfo.getSampleRate(), audioFrameInfo.getChannelNum(),
                        audioFrameInfo.getBitWidth(), audioFrameInfo.getTimeStamp(), audioFrameInfo.getProgress(), audioFrameInfo.getDuration());
            }
        }
    }

    /**
     * Only a view that implements IRegistorIOTCListener is kept, and only weakly; any other view
     * is ignored and leaves an earlier one in place.
     */
    @Override
    public void generateCameraView(Object view) {
        L.i(TAG, "generateCameraView " + view);
        if (view instanceof IRegistorIOTCListener) {
            monitorRegistorIOTCListenerWeak = new WeakReference<IRegistorIOTCListener>((IRegistorIOTCListener) view);
        }
    }

    /**
     * Nothing is released here; destroyP2P still calls this on its pool thread.
     */
    @Override
    public void destroyCameraView() {
        L.i(TAG, "destroyCameraView, do nothing");
    }

    /**
     * Switches audio output between the loudspeaker and the receiver using the application
     * context.
     */
    @Override
    public void setLoudSpeakerStatus(boolean enable) {
        if (enable) {
            AudioUtils.changeToSpeaker(AppUtils.getContext());
        } else {
            AudioUtils.changeToReceiver(AppUtils.getContext());
        }
    }

    /**
     * Asks the SDK for the current rate for this instance; returns 0 when mDid is null.
     */
    @Override
    public double getVideoBitRateKbps() {
        L.i(TAG, new StringBuilder().append("getVideoBitRateKbps ").append(mDid).toString());
        if (mDid != null) {
            return TuyaCameraSDK.getInstantaneousBitRateKBps(mDid, System.identityHashCode(this));
        } else {
            return 0;
        }
    }

    /**
     * audioInit runs before the mute request. On success, muteValue 0 opens audio playback and any
     * other value closes it, and the callback receives the value as text, e.g. 1 becomes "1". The
     * result is uploaded as code 0 on success or errCode on failure.
     */
    @Override
    public void setMute(ICameraP2P.PLAYMODE playmode, final int muteValue, final OperationDelegateCallBack callBack) {
        TuyaCameraSDK.audioInit();
        TuyaCameraSDK.setMute(mDid, muteValue, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, new StringBuilder().append("setMuteValue success ===").append(muteValue).toString());
                if (muteValue == 0) {
                    audioOpen();
                } else {
                    audioClose();
                }
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, String.valueOf(muteValue));
                }
                StateServiceUtil.uploadCameraLog(0, "mute");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, new StringBuilder().append("setMuteValue onFailure ").append(errCode).toString());

                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "mute");
            }
        }, System.identityHashCode(this));
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE mode) {
        // Reads the mute state kept by the SDK for this device key and instance.
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
    }

    @Override
    @Deprecated
    public void setRecordMute(ICameraP2P.PLAYMODE mode) {

    }

    @Override
    public void setEnableIVA(boolean enable) {
        // Passes the current sessionId, which is -1 while not connected.
        TuyaCameraSDK.enableIVA(mDid, sessionId, enable, System.identityHashCode(this));
    }

    @Override
    public void isEchoData(boolean b) {

    }

    @Override
    public void setEchoData(boolean b) {

    }

    @Override
    public void sendAudioTalkData(byte[] audioBuffer, int length) {
        L.i(TAG, new StringBuilder().append("sendAudioTalkData ").append(mDid).toString());
    }

    /**
     * Talk is answered locally: success is reported synchronously with the current sessionId and
     * mIsTalking is set, with no SDK call.
     */
    @Override
    public void startAudioTalk(final OperationDelegateCallBack operationDelegateCallBack) {
        L.i(TAG, "startAudioTalk start");
        if (null != operationDelegateCallBack) {
            operationDelegateCallBack.onSuccess(sessionId, 0, "");
        }
        mIsTalking = true;
    }

    /**
     * Stopping is answered the same way and clears mIsTalking, but the method returns -1 even
     * though onSuccess was called.
     */
    @Override
    public int stopAudioTalk(OperationDelegateCallBack operationDelegateCallBack) {
        L.i(TAG, "stopAudioTalk onSuccess");
        if (null != operationDelegateCallBack) {
            operationDelegateCallBack.onSuccess(sessionId, 0, "");
        }
        mIsTalking = false;
        return -1;
    }

    /**
     * Without a URL or key, the callback receives -1111 and nothing plays. Otherwise
     * playVideoMessage gets two callbacks. The first relays the start result. The second fires at
     * the end of the video: its success calls loopPlay so the video starts again, and its failure
     * goes to the same callBack. The immediate return code is only logged.
     */
    @Override
    public void startPreview(final int definition, final OperationDelegateCallBack callBack) {
        L.i(TAG, "startPreview ...");
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(encryptKey)) {
            L.i(TAG, "playUrl or encryptKey is null");
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, -1111);
            }
            return;
        }

        // Captured on the calling thread so the restart thread created by loopPlay carries the
        // same name.
        final String threadName = Thread.currentThread().getName();
        int ret = TuyaCameraSDK.playVideoMessage(mDid, videoUrl, 0, encryptKey, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "startPreview success ");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, new StringBuilder().append("startPreview onFailure ").append(errCode).toString());
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "finishPreview success " + data);
                loopPlay(threadName);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, new StringBuilder().append("finishPreview onFailure ").append(errCode).toString());
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        }, System.identityHashCode(this));
        L.i(TAG, new StringBuilder().append("startPreview ret = ").append(ret).toString());
    }

    @Override
    public void startPreview(OperationDelegateCallBack operationDelegateCallBack) {
        // Uses definition 4, the same value getVideoClarity reports.
        startPreview(4, operationDelegateCallBack);
    }

    /**
     * Starts the video again after it finishes. An active recording is stopped first through
     * stopRecordLocalMp4, then startPreview(null) runs on a new thread named after the one that
     * began the preview. Because the callback is null, the restarted preview reports its start and
     * failures only to the log, and its own finish chains back here.
     */
    private void loopPlay(final String threadName) {
        if (isRecording()) {
            stopRecordLocalMp4(null);
            mIsRecording = true;
        }

        new Thread(new Runnable() {
            public void run() {
                startPreview(null);
            }
        }, threadName).start();
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack operationDelegateCallBack) {
        // Same native stop as stopPreview: 0 is reported as success with "SUCCESS", and any other
        // value is passed to onFailure as the error code.
        L.i(TAG, "stopPlayback ...");
        int ret = TuyaCameraSDK.stopVideoMessage(mDid, System.identityHashCode(this));
        L.i(TAG, new StringBuilder().append("stopVideo:").append(ret).toString());
        if (operationDelegateCallBack != null) {
            if (ret == 0) {
                operationDelegateCallBack.onSuccess(sessionId, 0, "SUCCESS");
            } else {
                operationDelegateCallBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public int stopPreview(OperationDelegateCallBack operationDelegateCallBack) {
        // Reports the stop like stopPlayBack and also returns the SDK code to the caller.
        L.i(TAG, "stopPreview ...");
        int ret = TuyaCameraSDK.stopVideoMessage(mDid, System.identityHashCode(this));
        L.i(TAG, new StringBuilder().append("stopVideo:").append(ret).toString());
        if (operationDelegateCallBack != null) {
            if (ret == 0) {
                operationDelegateCallBack.onSuccess(sessionId, 0, "SUCCESS");
            } else {
                operationDelegateCallBack.onFailure(sessionId, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack operationDelegateCallBack) {
        // Resumes the video for this instance; 0 becomes success with "SUCCESS", and any other
        // value goes to onFailure. The result is logged at error level either way.
        L.i(TAG, "resumePlayBack ...");
        int ret = TuyaCameraSDK.resumeVideoMessage(mDid, System.identityHashCode(this));

        L.e(TAG, new StringBuilder().append("resumeVideo:").append(ret).toString());

        if (operationDelegateCallBack != null) {
            if (ret == 0) {
                operationDelegateCallBack.onSuccess(sessionId, 0, "SUCCESS");
            } else {
                operationDelegateCallBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack operationDelegateCallBack) {
        // Counterpart of resumePlayBack using pauseVideoMessage, with the same result mapping.
        L.i(TAG, "pausePlayBack ...");
        int ret = TuyaCameraSDK.pauseVideoMessage(mDid, System.identityHashCode(this));

        L.e(TAG, new StringBuilder().append("pauseVideo:").append(ret).toString());

        if (operationDelegateCallBack != null) {
            if (ret == 0) {
                operationDelegateCallBack.onSuccess(sessionId, 0, "SUCCESS");
            } else {
                operationDelegateCallBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public void startPlayBack(int timezone, int dstDay, int startTime, OperationDelegateCallBack callBack, final OperationDelegateCallBack finishCallBack) {
        // Plays the configured videoUrl with encryptKey from offset 0, as startPreview does, but a
        // finished video is reported to finishCallBack instead of restarting. A missing URL or key
        // reports -1111 to both callbacks.
        L.i(TAG, "startPlayBack ...");
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(encryptKey)) {
            final OperationDelegateCallBack tc = callBack;
            int ret = TuyaCameraSDK.playVideoMessage(mDid, videoUrl, 0, encryptKey, new OperationCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                    L.i(TAG, "startPlayBack success ");
                    if (tc != null) {
                        tc.onSuccess(sessionId, requestId, data);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                    L.i(TAG, new StringBuilder()
                            .append("startPlayBack onFailure ").append(errCode).toString());
                    if (tc != null) {
                        tc.onFailure(sessionId, requestId, errCode);
                    }
                }
            }, new OperationCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                    L.i(TAG, "finishPlayBack success " + data);
                    if (finishCallBack != null) {
                        finishCallBack.onSuccess(sessionId, requestId, data);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                    L.i(TAG, new StringBuilder()
                            .append("finishPlayBack onFailure ").append(errCode)
                            .toString());
                    if (finishCallBack != null) {
                        finishCallBack.onFailure(sessionId, requestId, errCode);
                    }
                }
            }, System.identityHashCode(this));

            L.i(TAG, new StringBuilder()
                    .append("startPlayBack ret =").append(ret).toString());
            return;
        }
        // Reached only when the URL or key is empty, since the playing branch returns early.
        L.i(TAG, "playUrl or encryptKey is null");
        if (callBack != null) {
            callBack.onFailure(sessionId, 0, -1111);
        }
        if (finishCallBack != null) {
            finishCallBack.onFailure(sessionId, 0, -1111);
        }
    }

    @Override
    public void startPlayBackDownload(int timezone, int dstDay, String path, String fileName, final OperationDelegateCallBack callBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack) {
        // Downloads the configured video into path/fileName. Start results go to callBack,
        // progressCallBack goes straight to the SDK, and the finish result goes to finishCallBack.
        L.i(TAG, new StringBuilder().append("startVideoMessageDownload path:").append(path).append("_").append(fileName).toString());

        // A missing folder is created; if that fails it is only logged, and the download is still
        // requested.
        File folder = new File(path);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                L.e(TAG, new StringBuilder().append("startVideoMessageDownload create folder fail, folderPath: ").append(path).toString());
            }
        }

        int snapshot_ret = TuyaCameraSDK.startVideoMessageDownload(mDid, videoUrl, encryptKey, path, fileName, null, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        }, progressCallBack, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (finishCallBack != null) {
                    finishCallBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (finishCallBack != null) {
                    finishCallBack.onFailure(sessionId, requestId, errCode);
                }
            }
        }, System.identityHashCode(this));
        L.i(TAG, new StringBuilder().append("startPlayBackDownload ret...").append(snapshot_ret).toString());
        // A nonzero immediate return is also reported to callBack, besides anything its
        // asynchronous callbacks report.
        if (snapshot_ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, snapshot_ret);
        }
    }

    @Override
    public void downloadPlaybackEventImage(int timeZone, int imageId, String path, String fileName, final OperationDelegateCallBack callBack) {
        // Requests the image with this imageId for the current sessionId into path/fileName; the
        // asynchronous result is relayed, and a nonzero immediate return is also sent to
        // onFailure.
        int result = TuyaCameraSDK.downloadPlaybackImage(mDid, sessionId, timeZone, imageId, path, fileName, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "SD Card DownLoad Stop succeeded");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, "SD Card DownLoad Stop failed");
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        }, System.identityHashCode(this));
        L.i(TAG, new StringBuilder().append("downloadPlaybackEventImage ret...").append(result).toString());
        if (result != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, result);
        }
    }

    @Override
    public void stopPlayBackDownload(final OperationDelegateCallBack callBack) {
        // Cancels the video download for this device key; the result is relayed, and a nonzero
        // immediate return is also sent to onFailure.
        int ret = TuyaCameraSDK.cancelVideoMessageDownload(mDid, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "SD Card DownLoad Stop succeeded");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, "SD Card DownLoad Stop failed");
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        }, System.identityHashCode(this));
        L.i(TAG, new StringBuilder().append("stopPlayBackDownload ret...").append(ret).toString());
        if (ret != 0 && callBack != null) {
            callBack.onFailure(sessionId, 0, ret);
        }
    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack callBack) {
        // Always fails with -1111 and makes no SDK call; pausePlayBackDownload below does the
        // same.
        L.i(TAG, "resumePlayBackDownload ...");
        if (callBack != null) {
            callBack.onFailure(sessionId, 0, -1111);
        }
    }

    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack callBack) {
        L.i(TAG, "pausePlayBackDownload ret...");
        if (callBack != null) {
            callBack.onFailure(sessionId, 0, -1111);
        }
    }

    @Override
    public void setPlayBackSpeed(int playSpeed, OperationDelegateCallBack callBack) {
        // Echoes the speed back as text, e.g. 2 becomes "2", with no SDK call.
        L.i(TAG, "setPlayBackSpeed virtual...");
        if (callBack != null) {
            callBack.onSuccess(sessionId, 0, "" + playSpeed);
        }
    }

    @Override
    @Deprecated
    public void connectPlayback() {

    }

    /**
     * Full teardown on the calling thread, unlike destroyP2P: it deinitialises the cloud module,
     * destroys the camera, shuts down the pool manager's threads and resets sessionId. Both native
     * results are logged at error level.
     */
    @Override
    public void deAllModules() {
        int result = TuyaCameraSDK.deinitCloudModule();
        int result2 = TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(this));
        L.e(TAG, new StringBuilder()
                .append("deInit:").append(result).append("\t onDestroy:").append(result2)
                .toString());
        UPThreadPoolManager.getInstance().shutDown();
        sessionId = -1;
    }

    @Override
    @Deprecated
    public void createDevice(OperationDelegateCallBack operationDelegateCallBack, int p2pType,
                             String... initString) {
        // initString must hold at least one value; empty varargs throws
        // ArrayIndexOutOfBoundsException here. This path leaves videoUrl and encryptKey as they
        // were.
        mDevID = initString[0];
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                initNativeOnce();
                // The product id lookup runs on the pool thread here; when no device bean is
                // found, mPid keeps its previous value.
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
                if (bean != null) {
                    mPid = bean.getProductId();
                }
                // A result of 0 means the device was created; any other value is passed to
                // onFailure unchanged.
                int ret = TuyaCameraSDK.createDevice(mDid, mPid, TuyaVirtualCamera.this, System.identityHashCode(TuyaVirtualCamera.this));
                if (operationDelegateCallBack != null) {
                    if (ret == 0) {
                        operationDelegateCallBack.onSuccess(0, 0, "");
                    } else {
                        operationDelegateCallBack.onFailure(0, 0, ret);
                    }
                }
            }
        });
    }

    /**
     * A null bean is logged and returns without calling the callback. Otherwise the URL, key and
     * device id are copied and the product id is looked up on the calling thread. initNativeOnce
     * and createDevice then run on a pool thread keyed to this instance, reporting 0 as success
     * with zeros and anything else as failure.
     */
    @Override
    public void createDevice(OperationDelegateCallBack operationDelegateCallBack, ConfigCameraBean configCameraBean) {
        mBean = configCameraBean;
        if (mBean == null) {
            L.e(TAG, "createDevice configCameraBean is null.");
            return;
        }
        videoUrl = mBean.getVirtualCameraUrl();
        encryptKey = mBean.getVirtualCameraEncryptKey();
        mDevID = mBean.getDevId();

        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
        if (bean != null) {
            mPid = bean.getProductId();
        }
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                initNativeOnce();
                int ret = TuyaCameraSDK.createDevice(mDid, mPid, TuyaVirtualCamera.this, System.identityHashCode(TuyaVirtualCamera.this));
                L.i(TAG, "createDevice ret = " + ret);
                if (operationDelegateCallBack != null) {
                    if (ret == 0) {
                        operationDelegateCallBack.onSuccess(0, 0, "");
                    } else {
                        operationDelegateCallBack.onFailure(0, 0, ret);
                    }
                }
            }
        });
    }

    /**
     * No connection is made: sessionId takes the fixed value 1111 and success is reported
     * synchronously.
     */
    @Override
    @Deprecated
    public void connect(OperationDelegateCallBack operationDelegateCallBack, String... initString) {
        L.i(TAG, "connect success ... ");
        sessionId = 1111;
        if (operationDelegateCallBack != null) {
            operationDelegateCallBack.onSuccess(sessionId, 0, "connect success");
        }
    }

    @Override
    public void connect(OperationDelegateCallBack operationDelegateCallBack) {
        L.i(TAG, "connect success ... ");
        // Same local connect: the fixed session id 1111 and an immediate success.
        sessionId = 1111;
        if (operationDelegateCallBack != null) {
            operationDelegateCallBack.onSuccess(sessionId, 0, "connect success");
        }
    }

    @Override
    public boolean isTalking() {
        return mIsTalking;
    }

    /**
     * True from connect until disconnect, destroyP2P or deAllModules sets sessionId back to -1.
     */
    @Override
    public boolean isConnecting() {
        return sessionId >= 0;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    public String getAPIVersion() {
        return TuyaCameraSDK.getApiVersion();
    }

    @Override
    public String getDayKey() {
        return mDayKey;
    }

    @Override
    public String getMonthKey() {
        return mMonthKey;
    }

    @Override
    public int snapshot(String path, Context context, ICameraP2P.PLAYMODE mode, OperationDelegateCallBack callBack) {
        L.i(TAG, "snapshot ");

        // path is concatenated directly, so it must end with a separator: "/x/" gives
        // "/x/<millis>.png". On success the callback receives this full path and the media scanner
        // is told about it as image/png; the SDK code is returned either way.
        String filePath = path + System.currentTimeMillis() + ".png";
        int snapshot_ret = TuyaCameraSDK.snapshot(mDid, filePath, System.identityHashCode(this));
        L.i(TAG, new StringBuilder().append("snapshot ret ").append(snapshot_ret).toString());
        if (snapshot_ret == 0) {

            if (callBack != null) {
                callBack.onSuccess(sessionId, 0, filePath);
            }
            MediaScannerUtils scannerUtils = new MediaScannerUtils(context);
            scannerUtils.notifyAlbum(filePath, "image/png");
        } else if (callBack != null) {
            callBack.onFailure(sessionId, 0, snapshot_ret);
        }
        return snapshot_ret;
    }


    @Deprecated
    public void setLogPath(String logPath) {
        TuyaCameraSDK.setLogPath(logPath);
    }

    @Override
    public int startRecordLocalMp4(String path, String fileName, Context ctx, OperationDelegateCallBack callBack) {
        // For fileName "clip", the video is written as path + "clip.mp4" with the thumbnail
        // "clip.jpg". The success callback receives the thumbnail path, not the video path. The
        // result code is uploaded on both outcomes.
        String fileNameTemp = fileName + ".jpg";
        int ret = TuyaCameraSDK.startRecordLocalMp4(mDid, path, fileName + ".mp4", fileNameTemp, System.identityHashCode(this));

        if (ret == 0) {
            L.i(TAG, "startRecordLocalMp4 success");

            mIsRecording = true;
            thumbPath = path + fileNameTemp;
            videoPath = path + fileName + ".mp4";
            if (callBack != null) {
                callBack.onSuccess(sessionId, 0, thumbPath);
            }
        } else {
            L.i(TAG, new StringBuilder().append("startRecordLocalMp4 failure ").append(ret).toString());
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
        StateServiceUtil.uploadCameraLog(ret, "record");
        return ret;
    }

    /**
     * Returns -1 with no callback when mDid is null. On success the callback gets thumbPath, the
     * video is announced to the media scanner as video/mp4, and both paths are cleared. On
     * failure, mIsRecording and the paths are cleared too, so isRecording is false after any stop
     * attempt.
     */
    @Override
    public int stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        int ret = -1;

        if (mDid != null) {
            ret = TuyaCameraSDK.stopRecordLocalMp4(mDid, System.identityHashCode(this));
            if (ret == 0) {
                L.i(TAG, "stopRecordLocalMp4 success");

                mIsRecording = false;

                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, thumbPath);
                }

                new MediaScannerUtils(AppUtils.getContext())
                        .notifyAlbum(videoPath, "video/mp4");
                thumbPath = null;
                videoPath = null;
            } else {
                L.i(TAG, new StringBuilder().append("stopRecordLocalMp4 failure ").append(ret).toString());

                mIsRecording = false;
                thumbPath = null;
                videoPath = null;
                if (callBack != null) {
                    callBack.onFailure(sessionId, 0, ret);
                }
            }
        }

        return ret;
    }

    @Override
    public int startRecordLocalMp4WithoutAudio(String path, String fileName, Context ctx) {
        // Returns 0 without calling the SDK and leaves mIsRecording unchanged.
        return 0;
    }

    @Override
    public void setVideoClarity(int videoClarity, final OperationDelegateCallBack callBack) {
        // Echoes the clarity back as text with no SDK call.
        L.i(TAG, "setVideoClarity ...");
        if (callBack != null) {
            callBack.onSuccess(sessionId, 0, "" + videoClarity);
        }
    }

    @Override
    public int snapshotSilence(String path, String imgName) {
        L.i(TAG, new StringBuilder().append("snapshotSilence ").toString());

        // Same native snapshot under the fixed name path + imgName + ".png", with no callback or
        // album notice. On success the Fresco cache entry for that path is evicted, so a reused
        // name is loaded afresh.
        String filePath = path + imgName + ".png";
        int snapshot_ret = TuyaCameraSDK.snapshot(mDid, filePath, System.identityHashCode(this));
        L.i(TAG, new StringBuilder().append("snapshotSilence ret =").append(snapshot_ret).toString());
        if (snapshot_ret == 0) {
            FrescoUtils.evictFromCache(filePath);
        }
        return snapshot_ret;
    }

    @Override
    public void getVideoClarity(final OperationDelegateCallBack callBack) {
        L.i(TAG, "getVideoClarity ...");
        if (callBack != null) {
            // Always reports "4".
            callBack.onSuccess(sessionId, 0, String.valueOf(4));
        }
    }

    /**
     * Answers only for the current month. The first argument is compared with the current year,
     * and month with Calendar.MONTH + 1. When both match, the callback receives today's day, e.g.
     * day 7 gives {"DataDays":["7"]}. In every other case, including a null callback, no callback
     * is made.
     */
    @Override
    public void queryRecordDaysByMonth(int dstType, int month, final OperationDelegateCallBack callBack) {
        if (callBack != null) {
            Calendar c = Calendar.getInstance();
            Date date = new Date();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int monthTemp = c.get(Calendar.MONTH) + 1;
            String jsonStr;
            if (dstType == year && month == monthTemp) {
                int day = c.get(Calendar.DATE);
                jsonStr = "{\"DataDays\":[\"" + day + "\"]}";
                callBack.onSuccess(sessionId, 0, jsonStr);
            }
        }
    }

    /**
     * Builds a yyyyMMdd key, zero-padding month and day below 10: month 3 and day 12 give the year
     * followed by "0312". The key is stored in mDayKey, and the callback receives one slice of
     * type 1 with startTime 0 and endTime 0.
     */
    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, final OperationDelegateCallBack callBack) {
        if (callBack != null) {
            String yearStr = String.valueOf(year);
            String mothStr;
            if (month < 10) {
                mothStr = yearStr + "0" + month;
            } else {
                mothStr = yearStr + String.valueOf(month);
            }
            String dayStr;
            if (day < 10) {
                dayStr = mothStr + "0" + day;
            } else {
                dayStr = mothStr + String.valueOf(day);
            }

            mDayKey = dayStr;
            long endTime = 0;
            String jsonStr = "{\"count\":1,\"items\":[{\"type\":1,\"startTime\":0,\"endTime\":" + endTime + "}]}";
            callBack.onSuccess(sessionId, 0, jsonStr);
        }
    }

    /**
     * Opens native audio playback and selects audio model 0 on the application context.
     */
    public void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
    }

    /**
     * Closes native audio playback and disposes the audio setup, passing null as the second
     * argument.
     */
    public void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
        AudioUtils.dispose(AppUtils.getContext(), null);
    }

    /**
     * Runs on every createDevice call, not just once. The class lock keeps concurrent creates from
     * overlapping the initialisation. It passes the app cache directory to initCloudModule, sets
     * audio logging, and runs audioInit.
     */
    public void initNativeOnce() {
        synchronized (TuyaVirtualCamera.class) {
            L.i(TAG, "initNativeOnce " + Thread.currentThread().getName());
            String path = AppUtils.getContext().getCacheDir().getPath();
            TuyaCameraSDK.initCloudModule(path);
            TuyaCameraSDK.audioLOG(1, 1, "");
            TuyaCameraSDK.audioInit();
        }
    }

}
