package com.tuya.smart.camera.whitepanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;

import java.util.List;
import java.util.Map;

/**
 * The old white panel as its presenter and control board see it: live and playback in one screen.
 */
public interface ITYCameraPanelView {
    void updateTitle(String name);

    void screenToolBarShow(boolean visi);

    boolean isScreenOperatorVisible();

    void muteView(int muteValue, boolean isAnim);

    void changeBtTalkbackStatus(boolean enableTalkback);

    /**
     * true back to the portrait layout, false full screen.
     */
    void screenViewShift(boolean isOriginStatu);

    void setClarityView(int clarity);

    void updateWifiSignal(String signal);

    void startRecordRefresh(ICameraP2P.PLAYMODE mode);

    void stopRecordRefresh();

    CalendarManager getCalendManager();

    void updateRecordTime(String time);

    void setCalanderManageDate(int year, int month, int day);

    void showCalander();

    void updateTimerRuler(List<TimePieceBean> value, long time);

    void updateTemperatureSignal(String temperature);

    void updateHumiditySignal(String humidity);

    void showPlaybackUI();

    void updatePlayUIStatus(boolean isPlay);

    void showFormatSDCardDialog();

    void versionCheckSuccCallback(String newVersion, UpgradeInfoBean upgradeInfo);

    /**
     * errorStatus is the SD card's state (IPanelModel.ERROR_SDCARD ... NO_SDCARD), 0 for none.
     */
    void hidePlaybackUI(int errorMessageId, int errorStatus);

    void showPlaybackOverUI(int overTipId);

    void showPreviewUI();

    void hidePreviewUI(int errorMessageId);

    void updateCalender(Map<String, List<String>> monthTimeLists);

    /**
     * state 0 loading with msg, 2 error, other values hide the loading view.
     */
    void togglevideoLoading(int state, String msg);

    void noDeviceOnline();

    void gotoCameraChimeActivity();

    void showPTZDialog();
}
