/*
 * Lets a caller receive cloud-storage results either as typed bean lists or as raw strings, while
 * a failure of any query comes back through the single error method as an integer code.
 */
package com.tuya.smart.camera.middleware.cloud;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

/**
 * Answers of CameraCloudManager's cloud-storage queries, one method per piece of data.
 */
public interface ICloudCacheManagerCallback {
    void getCloudStatusSuccess(int code);

    void getCloudDayList(List<CloudDayBean> dayList);

    void getCloudSecret(String encryptKey);

    void getAuthorityGet(String authorityJson);

    /**
     * The pieces are TimePieceBean values, each with start and end in epoch seconds.
     */
    void getTimePieceInfoByTimeSlice(List<TimePieceBean> timePieces);

    void getCloudConfigDataTags(String config);

    void getMotionDetectionByTimeSlice(List<TimeRangeBean> timeRanges);

    void onError(int errorCode);
}
