// Stand-in for the camera SDK's message-media player interface (native, not available here).
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;

/**
 * Plays, and downloads, the encrypted video and audio attached to a camera message.
 */
public interface ITYCloudVideo {
    void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack);

    void deinitCloudVideo();

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    void removeOnDelegateP2PCameraListener();

    void generateCloudCameraView(IRegistorIOTCListener view);

    void playVideo(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pauseVideo(OperationCallBack callBack);

    void resumeVideo(OperationCallBack callBack);

    void stopVideo(OperationCallBack callBack);

    void setCloudVideoMute(int mute, OperationDelegateCallBack callBack);

    void playAudio(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pauseAudio(OperationCallBack callBack);

    void resumeAudio(OperationCallBack callBack);

    void stopAudio(OperationCallBack callBack);

    void audioClose();

    void startVideoMessageDownload(String url, String encryptKey, String folder, String fileName, String thumbName,
                                   OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack);

    void cancelCloudDataDownload(OperationCallBack callBack);
}
