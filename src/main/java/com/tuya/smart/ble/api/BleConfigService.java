/*
 * Abstract BaseService contract for BLE scanning and configuration: implementations start and stop
 * scans, report configuration steps, and return a firmware-upgrade presenter typed only as Object.
 */
package com.tuya.smart.ble.api;

import android.content.Context;

import unnamed.BaseService;

public abstract class BleConfigService extends BaseService {
    public abstract void startLeScan(boolean delayScan, OnScanListener listener);

    public abstract void stopLeScan();

    public abstract void updateDeviceInfo(String devId);

    public abstract void sendConfigProcess(String deviceUuid, String uuid, int step, String parentId, String productId);

    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);
}
