package com.tuya.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

/**
 * One camera player: session, live view, talk, local recording and SD-card playback. createDevice
 * must come before connect; every other command needs a connected session.
 */
public interface ICameraP2P {

    enum PLAYMODE {
        LIVE, PLAYBACK;

        /**
         * The mode as a number (0 live, 1 playback), as the panels' tool bars take it.
         */
        public int getValue() {
            return ordinal();
        }
    }

    /**
     * Tag shared by every camera instance (ITuyaSmartCameraP2P.setCameraTag).
     */
    class tag {
        public static Object tag;
    }

    void createDevice(OperationDelegateCallBack callBack, ConfigCameraBean bean);

    @Deprecated
    void createDevice(OperationDelegateCallBack callBack, int mode, String... params);

    void connect(OperationDelegateCallBack callBack);

    @Deprecated
    void connect(OperationDelegateCallBack callBack, String... params);

    @Deprecated
    void connectPlayback();

    /**
     * True while a session is open.
     */
    boolean isConnecting();

    void disconnect(OperationDelegateCallBack callBack);

    void destroyP2P();

    void destroyCameraView();

    void deAllModules();

    void startPreview(OperationDelegateCallBack callBack);

    /**
     * definition: 2 standard, 4 high.
     */
    void startPreview(int definition, OperationDelegateCallBack callBack);

    int stopPreview(OperationDelegateCallBack callBack);

    /**
     * Writes path + millis + ".png"; the success data is the file name.
     */
    int snapshot(String path, Context context, PLAYMODE playmode, OperationDelegateCallBack callBack);

    int snapshotSilence(String path, String name);

    /**
     * Records to path + fileName + ".mp4" with a ".jpg" thumbnail; the success data is the
     * thumbnail path.
     */
    int startRecordLocalMp4(String path, String fileName, Context context, OperationDelegateCallBack callBack);

    int startRecordLocalMp4WithoutAudio(String path, String fileName, Context context);

    int stopRecordLocalMp4(OperationDelegateCallBack callBack);

    boolean isRecording();

    void startAudioTalk(OperationDelegateCallBack callBack);

    int stopAudioTalk(OperationDelegateCallBack callBack);

    boolean isTalking();

    void sendAudioTalkData(byte[] data, int length);

    /**
     * mute 1 silences the device sound, 0 plays it; the success data is the new value.
     */
    void setMute(PLAYMODE playmode, int mute, OperationDelegateCallBack callBack);

    int getMute(PLAYMODE playmode);

    @Deprecated
    void setRecordMute(PLAYMODE playmode);

    void setLoudSpeakerStatus(boolean enable);

    void getVideoClarity(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    void setEnableIVA(boolean enable);

    double getVideoBitRateKbps();

    /**
     * Success data: {"DataDays":["01","15",...]}, the days of that month with recordings.
     */
    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    /**
     * Success data: {"count":n,"items":[{"startTime":s,"endTime":e,"playTime":s}...]}, seconds.
     */
    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    String getMonthKey();

    String getDayKey();

    /**
     * Plays the recording from startTime to endTime beginning at playTime; finishCallBack gets the
     * end of the piece.
     */
    void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void resumePlayBack(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);

    void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack);

    /**
     * day is "yyyyMMdd"; callBack reports the start, finishCallBack the end of the deletion. A
     * player without an SD card refuses it.
     */
    default void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        if (callBack != null) {
            callBack.onFailure(-1, 0, -30005);
        }
    }

    void startPlayBackDownload(int startTime, int endTime, String path, String fileName, OperationDelegateCallBack callBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBackDownload(OperationDelegateCallBack callBack);

    void resumePlayBackDownload(OperationDelegateCallBack callBack);

    void stopPlayBackDownload(OperationDelegateCallBack callBack);

    void downloadPlaybackEventImage(int startTime, int recordId, String path, String fileName, OperationDelegateCallBack callBack);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    void removeOnP2PCameraListener();

    /**
     * The monitor view that receives the frames (an IRegistorIOTCListener).
     */
    void generateCameraView(Object view);

    void registerSpeakerEchoProcessor(ISpeakerEchoProcessor processor);

    void unregisterSpeakerEchoProcessor();

    void isEchoData(boolean echo);

    void setEchoData(boolean echo);
}
