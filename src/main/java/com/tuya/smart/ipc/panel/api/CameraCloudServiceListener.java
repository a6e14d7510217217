package com.tuya.smart.ipc.panel.api;

import java.util.List;

/**
 * Results of the camera cloud service (AbsCameraCloudService).
 */
public interface CameraCloudServiceListener {

    void onGetCloudStorageStateSuc(int state);

    void onGetCloudStorageStateFailed(int errorCode, String errorMsg);

    /**
     * @param timeBeanList the events found, or null when the query failed
     */
    void onGetTimeRange(int status, List<TimeBean> timeBeanList);
}
