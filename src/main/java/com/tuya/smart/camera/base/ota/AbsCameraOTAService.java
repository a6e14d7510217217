package com.tuya.smart.camera.base.ota;

import android.content.Context;

import unnamed.BaseService;

/**
 * Base service for the IPC firmware upgrade check of a single device.
 */
public abstract class AbsCameraOTAService extends BaseService {
    /**
     * IPC升级接口
     * @param context 上下文
     * @param devId 设备id
     */
    public abstract void checkUpgradeFirmware(Context context, String devId);
}
