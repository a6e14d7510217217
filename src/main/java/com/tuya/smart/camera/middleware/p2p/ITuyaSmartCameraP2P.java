/*
 * Defines the operations of one camera session: connecting, live preview, two-way audio,
 * snapshots, local MP4 recording, playback and its download, record queries, clarity and mute
 * settings, listeners and teardown. Almost every operation returns void and reports its outcome
 * through the callback passed in. The factory in this package returns TuyaSmartVirtualCameraP2P
 * for type 9 and InternalTuyaSmartCameraP2P otherwise. The internal one skips destroyP2P,
 * destroyCameraBusiness and removeOnP2PCameraListener while other sessions still use the same
 * device.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

/**
 * T is the view type passed to generateCameraView. The factory's createCameraP2PInside returns
 * instances typed with Object.
 */
public interface ITuyaSmartCameraP2P<T> {


    /**
     * 自动模式
     */
    int CONNECT_MODE_AUTO = 0;

    /**
     * 公网模式
     */
    int CONNECT_MODE_FROM_INTERNET = 1;

    /**
     * 局域网模式
     */
    int CONNECT_MODE_FROM_LOCAL = 2;

    /**
     * 通过指定模式连接 Camera
     *
     * @param devId    camera devId
     * @param mode     {@link ITuyaSmartCameraP2P#CONNECT_MODE_AUTO ITuyaSmartCameraP2P#CONNECT_MODE_FROM_INTERNET
     *                 ITuyaSmartCameraP2P#CONNECT_MODE_FROM_LOCAL}
     * @param callback a callback to monitor the connection result
     * @see #connect(String, OperationDelegateCallBack)
     * @see #connect(String, boolean, OperationDelegateCallBack)
     */
    void connect(String devId, int mode, OperationDelegateCallBack callback);


    /**
     * connect without specifying a mode
     *
     * @see #connect(String, int, OperationDelegateCallBack)
     * @see #connect(String, boolean, OperationDelegateCallBack)
     */
    void connect(String devId, OperationDelegateCallBack callback);

    /**
     * connect to a camera without specifying a mode
     *
     * @param devId            camera devId
     * @param isConnectionFast the speed of Camera:  fast（true） or slow（false）
     * @param callback         a callback to monitor the connection result
     * @see #connect(String, int, OperationDelegateCallBack)
     * @see #connect(String, OperationDelegateCallBack)
     */
    void connect(String devId, boolean isConnectionFast, OperationDelegateCallBack callback);

    void connectPlayback();

    /**
     * The mode-taking forms of setMute, snapshot and getMute below each have an overload without
     * ICameraP2P.PLAYMODE alongside them.
     */
    @Deprecated
    void setRecordMute(ICameraP2P.PLAYMODE mode);

    @Deprecated
    void setMute(ICameraP2P.PLAYMODE mode, int mute, OperationDelegateCallBack callback);

    /**
     * Takes no play mode, unlike the deprecated form above.
     */
    void setMute(int mute, OperationDelegateCallBack callback);

    void startAudioTalk(OperationDelegateCallBack callback);

    void stopAudioTalk(OperationDelegateCallBack callback);

    void startPreview(int videoClarityMode, OperationDelegateCallBack callback);

    void startPreview(OperationDelegateCallBack operationDelegateCallBack);

    void stopPreview(OperationDelegateCallBack operationDelegateCallBack);

    @Deprecated
    void snapshot(String path, Context context, ICameraP2P.PLAYMODE mode, OperationDelegateCallBack operationDelegateCallBack);

    void snapshot(String path, Context context, OperationDelegateCallBack operationDelegateCallBack);

    void snapshotSilence(String devId, final String filePath);

    void pausePlayBack(OperationDelegateCallBack operationDelegateCallBack);

    void resumePlayBack(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Takes two callbacks. The first reports the start result and the second receives the
     * seek-frame notification.
     */
    void startPlayBack(int time, int timeZone, int req, OperationDelegateCallBack operationDelegateCallBack,
                       OperationDelegateCallBack operationDelegateSeekFrameCallBack);

    /**
     * Needs both the target file path and the device id. Progress arrives through
     * progressCallBack, separately from the start result and the player-frame callback.
     */
    void startPlayBackDownload(int time, int timeZone, String path, String deviceId, OperationDelegateCallBack operationDelegateCallBack,
                               ProgressCallBack progressCallBack, OperationDelegateCallBack operationDelegatePlayerFrameCallBack);

    void pausePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    void resumePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    void stopPlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    void stopPlayBack(final OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Arguments come month first, then year. queryRecordTimeSliceByDay below takes year, month,
     * day, so the two orders are easy to swap by mistake.
     */
    void queryRecordDaysByMonth(int month, int year, OperationDelegateCallBack operationDelegateCallBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * In InternalTuyaSmartCameraP2P this does nothing while the device's user count is above zero.
     * When it does run, it also drops the shared holder.
     */
    void destroyP2P();

    /**
     * Also gated on the shared user count in InternalTuyaSmartCameraP2P.
     */
    void destroyCameraBusiness();

    void startRecordLocalMp4(String path, Context context, OperationDelegateCallBack operationDelegateCallBack);

    void stopRecordLocalMp4(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Replaced by the parameterless getMute below.
     */
    @Deprecated
    int getMute(ICameraP2P.PLAYMODE mode);

    int getMute();

    void disconnect(OperationDelegateCallBack operationDelegateCallBack);

    void setLoudSpeakerStatus(boolean open);

    void registerSpeakerEchoProcessor(ISpeakerEchoProcessor speakerEchoProcessor);

    /**
     * Two listener kinds exist side by side. This one takes an AbsP2pCameraListener, while the
     * next pair adds and clears an OnP2PCameraListener.
     */
    void registerP2PCameraListener(AbsP2pCameraListener absP2pCameraListener);

    void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener);

    /**
     * Takes no argument, so it clears the OnP2PCameraListener rather than a chosen one. The
     * internal implementation skips it while other users of the device remain.
     */
    void removeOnP2PCameraListener();

    /**
     * Counterpart of registerSpeakerEchoProcessor, also taking no argument.
     */
    void unregisterSpeakerEchoProcessor();

    void setPlayBackSpeed(int speed, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Unlike most operations, success and failure come through two separate callbacks. The day to
     * delete is passed as a String.
     */
    void deletePlaybackDataByDay(String durationSeconds, OperationDelegateCallBack operationDelegateSuccess,
                                 OperationDelegateCallBack operationDelegateFail);

    void setVideoClarity(int clarity, OperationDelegateCallBack operationDelegateCallBack);

    void getVideoClarity(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Two overloads fetch camera info. One delivers to an ICameraConfig, the other to a network
     * Business.ResultListener.
     */
    void requestCameraInfo(final String devId, final ICameraConfig operationDelegateCallBack);


    void requestCameraInfo(String devId, Business.ResultListener listener);

    void sendAudioTalkData(byte[] bytes, int length);

    void setEnableIVA(boolean value);

    /**
     * These three state queries return directly instead of through callbacks.
     */
    boolean isConnecting();

    boolean isRecording();

    boolean isTalking();

    String getDayKey();

    String getMonthKey();

    void setCameraTag(Object cameraTag);

    Object getCameraTag();

    double getVideoBitRateKbps();

    /**
     * The view's type is the interface's T parameter.
     */
    void generateCameraView(T openGlView);
}
