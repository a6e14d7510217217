/*
 * Declares the model behind a camera playback panel. It covers recorded time pieces looked up by
 * day and by month, playback control with seeking, video recording and snapshots, and mute state
 * kept per play mode. It also covers device sleep, SD card status and formatting, and connecting
 * to and disconnecting from the device. It extends IPanelModel and declares onDestroy again from
 * it.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

public interface INewUICameraPalybackModel extends IPanelModel {
    List<TimePieceBean> getPlaybackDataInDay(String day);

    void startVideoRecord(String fileName,String date);

    boolean isRecording();

    void snapShoot(String fileName);

    void getMuteValue();

    void resumeMuteValue(ICameraP2P.PLAYMODE mode,int xxx);


    void setPlayMode(ICameraP2P.PLAYMODE mode);
    ICameraP2P.PLAYMODE mode();

    int playbackState();

    void playbackPause();

    void seekBackVideo(TimePieceBean timePieceBean);

    void startPlayback(TimePieceBean bean);

    void stopPlayback();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    void playbackResume();

    void connect();

    void backDataInquiryByDay(String date,boolean flag);

    void backDataInitInquiryByMonth(int date,int totalTime);

    void deleteCurrentTimePieceBean();

    void disconnect();

    void stopVideoRecord();

    TimePieceBean getCurrentTimePieceBean();

    String getCurrentPlaybackDay();

    String getCurrentRecordTime();

    boolean isMuting();

    void createDevice();

    void addRecordTimeCount();

    void generateMonitor(Object videoView);

    Map<String, List<String>> getBackDataCache();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean enable);

    boolean isFont();

    int stateSDCard();

    void requestCameraInfo();

    int waitTimePieceListIndexOf();

    int getPlaybackLastMuteValue();

    void setPlaybackLastMuteValue(int isMute);

    void requestSDFormatPercent();

    void formatSDCard();

    int callMode();

    void stopRecordTime();

    @Override
    void onDestroy();
}
