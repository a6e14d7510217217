/*
 * Declares the callbacks a presenter uses to drive a message video player screen: download dialog
 * and progress, play progress from a map of named long values, start and finish, and play or pause
 * state.
 */
package com.tuya.smart.ipc.messagecenter.view;

import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

import java.util.Map;

public interface ICameraVideoPlayView {
    void finishActivity();

    void showToast(int type);

    void hideDownloadDialog();

    void showDownloadDialog();

    void showDownloadProgress(int process);

    void updatePlayProgress(Map<String, Long> timeMap);

    void startPlay();
    void finishPlay();

    void updatePlayStateView(VideoPlayerController.VideoPlayState state);
}
