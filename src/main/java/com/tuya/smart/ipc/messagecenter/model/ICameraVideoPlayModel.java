/*
 * Contract for a message video player. generateMonitor receives the player's monitor, and
 * playVideo starts a URL at a start time with its key. The other methods pause, resume, stop,
 * switch sound, share and download.
 */
package com.tuya.smart.ipc.messagecenter.model;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;

/**
 * Playback, sound and download of a message video; results come as handler messages.
 */
public interface ICameraVideoPlayModel extends IMediaPlayerModel {
    void generateMonitor(IRegistorIOTCListener monitor);

    void playVideo(String videoUrl, int startTime, String encryptKey);

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    boolean isPlaying();

    /**
     * The state type is nested in CameraVideoPlayModel, so this interface depends on that class.
     */
    CameraVideoPlayModel.CloudPlayState getPlayState();

    void playVideoVoice();

    void stopVideoVoice();

    void shareVideo(String playUrl, String encryptKey);

    void downloadVideo(String playUrl, String encryptKey);

    void cancelDownload();

    boolean isDownloading();
}
