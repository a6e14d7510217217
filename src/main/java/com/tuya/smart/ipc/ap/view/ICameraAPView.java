/*
 * Screen side of the hotspot flow: device offline, hotspot on or off, start and stop results, the
 * clock-sync prompt, a loading state and a finish result.
 */
package com.tuya.smart.ipc.ap.view;

public interface ICameraAPView {
    void showUnDeviceStatus();

    void showWifiLoading(String ssid);

    void showDeviceUnAPModel(String ssid);

    void showDeviceAPModel();

    void showStartDeviceAPModelSuccess();

    void showStartDeviceAPModelFail();

    void showStopDeviceAPModelSuccess();

    void showStopDeviceAPModelFail();

    void showAPSyncTimeDialog(String ssid, String pwd);

    void setFinishResult(String resultData);
}
