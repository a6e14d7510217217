/*
 * Declares what a playback screen asks of its camera model: SD card state and formatting, sleep
 * and mute control, looking up recorded data by month and by day with a cache, playback start,
 * stop, pause, seek and speed, clip download, recording and snapshots. Days are passed as strings
 * and recorded clips as TimePieceBean items, and several methods, such as isFont, mode and
 * callMode, mirror those of the live panel interface.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

public interface INewUICameraPlaybackModel extends IPanelModel {

    void formatSDCard();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean enable);

    void getMuteValue();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    int stateSDCard();

    void requestSDFormatPercent();

    void setPlayBackSpeed();

    void resetPlaybackSpeed(boolean isRestore);

    String getCurrentPlayBackSpeed();

    void seekBackVideo(TimePieceBean bean);

    void playbackPause();

    void playbackResume();

    void setPauseMute();

    void setResumeMute();

    boolean isMuting();

    int callMode();

    /**
     * The month lookup takes numeric year and month, while the day calls below take a day string,
     * the same form getPlaybackDataInDay and setCurrentPlaybackDay use.
     */
    void backDataInitInquiryByMonth(int year, int month);

    void clearBackDataMonthCache();

    void backDataInquiryByDay(String day, boolean needRefresh);

    boolean hasPlaybackCache();

    List<TimePieceBean> getPlaybackDataInDay(String day);

    void setCurrentPlaybackDay(String day);

    String getCurrentPlaybackDay();

    void startPlayback(TimePieceBean timePieceBean);

    void stopPlayback();

    void setPlayMode(ICameraP2P.PLAYMODE playMode);

    void disconnect();

    void stopVideoRecord();

    void connect();

        void generateMonitor(Object monitor);

        void startVideoRecord(String Path, String picUrlStrs);

    /**
     * Download is started with a record type and a start time as ints, and controlled afterwards
     * through pause, resume, stop and isDownloading.
     */
    void startPlayBackDownload(int recordType, int startTime);

    void stopPlayBackDownload();

    int playbackState();

    boolean isSupportDownload();

    boolean isSupportDeleteByDay();

    ICameraP2P.PLAYMODE mode();

    void deleteCurrentTimePieceBean();

    boolean isSupportPlaySpeed();

    void pausePlayBackDownload();

    void resumePlayBackDownload();

    boolean isDownloading();

    boolean isRecording();

    void deletePlaybackDataByDay(String day);

    Map<String, List<String>> getBackDataCache();

    /**
     * Pairs with deleteCurrentTimePieceBean and seekBackVideo, which also work on a single
     * TimePieceBean.
     */
    TimePieceBean getCurrentTimePieceBean();

    int waitTimePieceListIndexOf();

    void snapShoot(String path);

    boolean isFont();
}
