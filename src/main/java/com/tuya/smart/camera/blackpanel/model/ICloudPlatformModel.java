/*
 * Contract that CloudPlatformModel fulfils for the pan-tilt panel: request-style methods start
 * asynchronous work whose results reach the UI as handler messages, while getters return what
 * those requests cached. requestMemoryPointList must succeed before getMemoryPointList has
 * entries, and the position given to requestModifyPointName indexes that same list.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

import java.util.List;

public interface ICloudPlatformModel extends IPanelModel {
    void requestMemoryPointList(String devId);

    List<CloudPlatformPointsBean> getMemoryPointList();

    void requestModifyPointName(String title, String pointId, int position);

    void publishMemory(String square);

    void deleteMemoryPoint(String json);

    void requestCruiseStatus();

    boolean isSupportCruiseStates();

    void startPtz(PTZDirection ptzDirection);

    void stopPtz();

    void onDestroyBusiness();

    boolean isPtz();

    boolean isShowCollection();

    boolean isCruiseSet();

    void setFocus(CameraFocus arrowFocus);

    boolean isSupportFocus();

    boolean isSupportStopFocus();

    void stopFocus();

    boolean isFont();

    void getCloudStorageUrl();

    void getCloudServiced();

    List<TimeRangeBean> getTimeRangeBeanList();
}
