/*
 * Declares a service that reports a device's SD card status as an int and whether the card is
 * usable.
 */
package com.tuya.smart.ipc.panel.api;

import unnamed.BaseService;

public abstract class AbsCameraSDcardService extends BaseService {
    /**
     * 获取 SD 卡状态
     */
    public abstract int getSDcardStatus(String devId);

    /**
     * SDcard 卡是否有效
     */
    public abstract boolean isSDcardEfficient(String devId);
}
