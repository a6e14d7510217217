/*
 * Declares the operations of a camera that plays and downloads video stored in the cloud. It
 * covers listener registration, view creation, device creation with a password, tagging data with
 * a context id, time-ranged playback with pause, resume and stop, time-ranged download and
 * deletion, local MP4 recording and snapshots. Some methods return an int or String while also
 * taking a callback, and others report only through callbacks.
 */
package com.tuya.smart.camera.ipccamerasdk.cloud;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface ITYCloudCamera {
    /**
     * Two separate teardown calls, one for the cloud business layer and one for the camera itself.
     */
    void destroyCloudBusiness();

    void deinitCloudCamera();

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    /**
     * Takes no listener argument, so it cannot name which registered listener to remove.
     */
    void removeOnP2PCameraListener();

    void generateCloudCameraView(IRegistorIOTCListener listener);

    boolean isRecording();

    /**
     * Mute state is an int passed here and read back by getCloudMute.
     */
    void setCloudMute(int type, OperationDelegateCallBack operationDelegateCallBack);

    int getCloudMute();

    void createCloudDevice(String devId, String pwd);

    /**
     * 配置云存信息
     */
    @Deprecated
    int configCloudDataTagsV1(String ctId, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Replaces the deprecated configCloudDataTagsV1; it takes the same arguments but returns a
     * String instead of an int.
     */
    String configCloudDataTags(String ctId, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Playback covers the range from startTime to endTime. It takes two OperationCallBack
     * parameters, named for the start and the end of playback.
     */
    void playCloudDataWithStartTime(long startTime,
                                    long endTime,
                                    boolean isReverse,
                                    String nodeId,
                                    String ctId,
                                    OperationCallBack StartPlayback,
                                    OperationCallBack EndPlayback);

    int pausePlayCloudVideo(OperationDelegateCallBack operationDelegateCallBack);

    int resumePlayCloudVideo(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * The callbacks go by position: the seventh and ninth are OperationCallBack and the eighth is
     * ProgressCallBack.
     */
    void startCloudDataDownload(long startTime,
                                long endTime,
                                String nodeId,
                                String ctId,
                                String savePath,
                                String name,
                                OperationCallBack OnStartDownloadingCloudVideo,
                                ProgressCallBack onFinishDownloadingCloudVideo,
                                OperationCallBack onDownloadingCloudVideoProgressed);

    void stopCloudDataDownload(OperationCallBack operationCallBack);

    int stopPlayCloudVideo(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Deletion is scoped by time range and nodeId, and its outcome arrives through a result
     * callback typed to String.
     */
    void deleteCloudVideo(long startTime,
                          long endTime,
                          String nodeId,
                          ITuyaResultCallback<String> tuyaResultCallback);


    /**
     * Paired with stopRecordLocalMp4, which takes no file arguments, so it acts on the recording
     * already started.
     */
    int startRecordLocalMp4(String fileName, String savePath, OperationDelegateCallBack operationDelegateCallBack);

    int stopRecordLocalMp4(OperationDelegateCallBack operationDelegateCallBack);

    int snapshot(String savePath, OperationDelegateCallBack operationDelegateCallBack);
}
