/*
 * Contract for the model behind the cloud-storage playback panel. It covers querying storage state
 * and the days and time ranges that have recordings, controlling playback, downloading or deleting
 * a time span, snapshots, local MP4 recording, mute handling and lifecycle forwarding.
 * Implementations hold shared state exposed by getter/setter pairs: the current day, a waiting
 * time piece and the current play timestamp. Most operations return void, so their results do not
 * come back to the caller through the call itself.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

public interface ICameraCloudModel {

    boolean isRecording();

    boolean isDownloading();

    boolean isRequestMotionDetect();

    /**
     * 竖屏时的获取静音属性
     */
    void getMuteValue();

    /**
     * 竖屏时的静音设置
     */
    void setMuteValue();

    /**
     * 从横屏操作返回竖屏的静音信息设置
     */
    void setResumeMute();

    /**
     * 横屏点击暂停后的静音信息设置
     */
    void setPauseMute();

    /**
     * 初始化操作
     */
    void initCloudCamera();

    int getSdkProvider();

    String getEncryptKey();

    int getPlayState();

    CloudDayBean getCurrentCloudBean();

    void setCurrentCloudBean(CloudDayBean cloudDayBean);

    void getCloudStorageState();

    void getCloudStorageDayList(int month);

    void onResume();

    void onPause();

    void onDestroy();

    List<CloudDayBean> getCloudStorageDays();

    /**
     * Accepts any Object, so the monitor's type is not checked at compile time.
     */
    void generateMonitor(Object monitor);

    void stopPlayCloudVideoWithoutCall();

    /**
     * Time bounds here are Strings, while download and delete below take long bounds.
     */
    void getMotionDetectByRange(String startTime, String endTime);

    void getTimeLineInfo(String startTime, String endTime);

    void playCloudDataWithStartTime(int startTimeInSec, int defaultDiffTimeInSec, boolean isResume);

    void resumePlayCloudVideo();

    void pausePlayCloudVideo(boolean isClick);

    void stopPlayCloudVideo();

    List<TimePieceBean> getmTimePieceList();

    List<TimeRangeBean> getmTimeRangeList();

    TimePieceBean getWaitingTimePiece();

    void setWaitingTimePiece(TimePieceBean waitingTimePiece);

    boolean isClickPause();

    long getCurrentPlayTimestamp();

    void setCurrentPlayTimestamp(long currentPlayTimestamp);

    void startCloudDataDownload(long startTime, long endTime);

    void stopCloudDataDownload();

    void deleteSelectCloudData(long startTime, long endTime);

    void snapshot();

    void startCloudRecordLocalMP4();

    void stopCloudRecordLocalMP4();

    void getCloudStorageUrl();

}
