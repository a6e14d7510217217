/*
 * Declares a service for a camera's cloud storage. It queries service status either by device bean
 * or by device id with a boolean result callback, fetches a past day's time range, registers and
 * unregisters event listeners, and reads an encryption key from a cache by device id.
 */
package com.tuya.smart.ipc.panel.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.BaseService;

public abstract class AbsCameraCloudService extends BaseService {

    /**
     * 查询设备云服务状态
     *
     * @param deviceBean 设备实例
     */
    public abstract void queryCloudServiceStatus(DeviceBean deviceBean);

    /**
     * 查询设备云服务状态
     *
     * @param devId devId
     */
    public abstract void queryCloudServiceStatus(String devId, CloudServiceCallback callback);

    /**
     * 查询上次的设备云多少天前录像视频时间戳
     */
    public abstract void getLastDayTimeRange(DeviceBean deviceBean, int day);


    /**
     * 摄像机云服务事件监听
     */
    public abstract void registerCameraCloudServiceListener(CameraCloudServiceListener listener);


    /**
     * 取消摄像机云服务事件监听
     */
    public abstract void unregisterCameraCloudServiceListener(CameraCloudServiceListener listener);

    public abstract String getEncryptKeyFromCache(String devId);


    /**
     * The device id is passed back with the result, so one callback can tell several queries
     * apart.
     */
    public interface CloudServiceCallback{
        void callback(String devId, boolean result);
    }
}
