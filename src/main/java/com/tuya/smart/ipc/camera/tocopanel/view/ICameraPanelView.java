/*
 * The calls a live panel screen offers its presenter and control board: screen mode and bar
 * visibility, loading and error overlays, title, Wi-Fi signal, mute button, battery and charging
 * marks, record time and the jump to playback. The presenter reads isFront and
 * isScreenOperatorVisible back to decide what to do.
 */
package com.tuya.smart.ipc.camera.tocopanel.view;

import android.view.Surface;

/**
 * The TOCO live panel as its presenter and control board drive it.
 */
public interface ICameraPanelView {

    void homeBack();

    void screenToolBarShow(boolean isShow);

    boolean isScreenOperatorVisible();

    void landscapeScreen();

    void protraitScreen();

    void exit();

    void updateTitle();

    /**
     * The presenter passes null when the signal is unknown or its request failed.
     */
    void updateWifiSignal(String level);

    Surface getSurface();

    /**
     * @param type 1 muted, 0 sound on
     */
    void setBtMuteStatus(int type);

    void showElectricView(int icon, String quantity, int electricityIcon);

    void toggleCameraDoorBellCharging(boolean isCharging);

    void visiblityElectricView(boolean isShow);

    void startVideoLoading(int resId);

    void stopVideoLoading();

    void startErrorVideoLoading(int resId);

    boolean isFront();

    void stopRecordRefresh();

    void updateRecordTime(String time);

    void startRecordRefresh();

    void visiblityTimerRuler(boolean isShow);

    void gotoTOCOCameraPlaybackActivity();
}
