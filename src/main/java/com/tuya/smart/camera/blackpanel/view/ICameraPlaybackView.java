/*
 * Lists the calls that update the SD-card playback screen: loading and error states, which
 * controls are enabled, the time bar and its day text, play state and speed, download progress,
 * mute, snapshots, recording, toasts and the format dialog. Only isScreenOperatorVisible returns a
 * value. errorCameraPlaybackUI and showTimeBarSelectView each come in two overloads.
 */
package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/**
 * The SD-card playback screen as CameraPlaybackPanelPresenter drives it.
 */
public interface ICameraPlaybackView {

    void showVideoLoading(int state, int textRes);

    void hideLoading();

    void errorCameraPlaybackUI(int textRes);

    /**
     * Overload that takes a second int alongside the message.
     */
    void errorCameraPlaybackUI(int textRes, int retryRes);

    void errorBySdcardCameraPlaybackUI(int textRes);

    void errorByNoSdcardCameraPlaybackUI();

    void noDeviceOnline();

    void showCameraPlaybackUI();

    void allControllerBtnEnableState(boolean enable);

    void otherControllerBtnEableLiveState(boolean enable);

    void setDeleteAndDownloadEnabled(boolean enabled);

    void controlTimeBar(boolean notTouch);

    void playbackOverUI();

    void screenViewConfigurationChanged(boolean isPortrait);

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();

    void updateDayText(String day);

    void updatePlayUIStatus(boolean playing);

    void updatePlayBackSpeed(String speed);

    /**
     * Takes the list of time pieces together with a long for the zero time of the day.
     */
    void updateTimerRuler(List<TimePieceBean> timePieceBeanList, long zeroTimeOfDay);

    void setCurrentTimeInMillisecond(long time);

    void clearTimeViewPieceData();

    void showTimeBarSelectView(boolean visible);

    /**
     * Overload that adds a play flag to the visibility flag.
     */
    void showTimeBarSelectView(boolean visible, boolean play);

    void showProgress(String tip);

    void dismissProgress();

    void showDownloadStart();

    void showDownloadProgress(int progress);

    void muteView(int mute);

    void startSnapshot();

    void startVideoSnapshot();

    void showPhoto(String filePath, String tip);

    void dissmissPhoto();

    void startRecordRefresh();

    void stopRecordRefresh();

    void showFormatSDCardDialog();

    /**
     * @param type 0 success, 1 error, other alert
     */
    void showToast(int textRes, int type);
}
