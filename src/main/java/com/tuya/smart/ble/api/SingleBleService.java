/*
 * Abstract BaseService contract for single-device BLE work. Implementations turn raw scan bytes
 * into a string result, drive Wi-Fi configuration from an ssid, password, token and mac, and start
 * configuration for a home. They also send dps over a data channel, read RSSI through a listener,
 * and return a device's dps, device object and online status by id.
 */
package com.tuya.smart.ble.api;

import unnamed.BaseService;

/*
* 蓝牙配的接口
* */
public abstract class SingleBleService extends BaseService {

    public abstract String scanWifiFilter(byte[] bytes, final String mac, final String name);

    public abstract void startWifiConfig(String ssid, String pwd, String token, String mac);

    public abstract void stopWifiConfig();

    public abstract String scanFilter(byte[] bytes, String uuid, String productId);

    public abstract void addScanLinkTaskIds(String str);

    public abstract void startConfig(long homeId, String uuid);

    public abstract void notifyNoneForScan();

    public abstract void postDataChannel(String devId, String dps, DataChannelListener listener);

    public abstract void readBleRssi(String devId, BleRssiListener blueToothListener);

    public abstract String getDeviceAllDps(String infraredRemoteId);

    public abstract Object getTuyaBleDevice(String devId);

    public abstract int queryOnlineStatus(String devId);
}
