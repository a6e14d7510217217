/*
 * Lists the calls that update the live screen: loading and error states, enabling of the
 * controller buttons, orientation and toolbar visibility, clarity, mute and talkback, snapshots
 * and recording, Wi-Fi signal, siren and battery indicators, upgrade results, toasts and the
 * SD-card format dialog. Only two methods return a value: isScreenOperatorVisible and
 * isPlayInFloatWindow.
 */
package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * The live panel as CameraPanelPresenter drives it.
 */
public interface ICameraPanelView {

    void showVideoLoading(int state, int stateStringRes);

    void errorCameraLiveUI(int errorStringRes, int errorInfoStringRes);

    /**
     * Takes the same pair of int arguments as errorCameraLiveUI.
     */
    void errorMonitorUI(int errorStringRes, int errorInfoStringRes);

    void showCameraLiveUI();

    void noDeviceOnline();

    void updateTitle(String title);

    void allControllerBtnEnableState(boolean enable);

    void otherControllerBtnEableByRecordState(boolean enable);

    void screenViewConfigurationChanged(boolean isPortrait);

    void screenToolBarShow(boolean show);

    void screenFullPtzShow(boolean show);

    boolean isScreenOperatorVisible();

    void setClarityView(int clarity);

    void setClarityViewFail();

    void muteView(int mute);

    void changeCallmodeView(int callMode);

    /**
     * Takes the call mode alongside the talking flag, the same int that changeCallmodeView takes.
     */
    void changeBtTalkbackStatus(boolean talking, int callMode);

    void stopSingleSpeaking();

    void stopSingleSpeakingWithOutMute();

    void startSnapshot();

    void startVideoSnapshot();

    void showPhoto(String photoPath, String tip);

    void dissmissPhoto();

    void showAddPointView(String photoPath);

    void startRecordRefresh();

    void stopRecordRefresh();

    void updateWifiSignal(String signal);

    void updateAlertSirenState(boolean open);

    void showWirelessElectricity();

    /**
     * Gets both the version text and the full UpgradeInfoBean of the check.
     */
    void versionCheckSuccCallback(String version, UpgradeInfoBean upgradeInfoBean);

    boolean isPlayInFloatWindow(String devId);

    /**
     * @param toastType 0 success, 1 error, other alert
     */
    void showToast(int toastResId, int toastType);

    void showFormatSDCardDialog();
}
