/*
 * Declares the live-view camera panel contract: connecting, starting and stopping preview, talk,
 * recording and snapshots, clarity and play mode, mute, PTZ, alert siren, device sleep, and
 * battery and signal queries. It also exposes the underlying TuyaSmartCameraP2P object for direct
 * use.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2P;

public interface ITYCameraPanelModel extends IPanelModel {
    @Override
    void onDestroy();

    void connect();

    void requestAlertSiren(boolean isOpen);

    boolean isOpenAlertSiren();

    boolean isSupportAlertSiren();

    boolean isSupportSleep();

    void setMuteOpen();

    boolean isTalking();

    boolean isPlaying();

    boolean isRecording();

    void stopVideoRecordWithoutCallback();

    void startPlay();

    void disconnect();

    void stopTalk();

    void stopVideoRecord();

    void startTalk();

    void generateMonitor(Object monitor);

    /**
     * Returns the P2P object itself, letting a caller drive the camera outside this interface.
     */
    TuyaSmartCameraP2P getTuyaSmartCameraP2P();

    void snapshot(String path, String picThumbUrls);

    void startVideoRecord(String name, String path);

    void stopPlay();

    int getVideoNum();

    void setVideoClarity(final int index);

    int getmCurrentVideoClarity();

    void setPlayMode(ICameraP2P.PLAYMODE playMode);

    void setLocalCallMode();

    boolean isSupportPTZ();

    ICameraP2P.PLAYMODE mode();

    void stopPtz();

    void startPtz(PTZDirection direction);

    int callMode();

    /**
     * Redeclared from IPanelModel like onDestroy.
     */
    @Override
    boolean isShare();

    void snapShot(String name);

    void setPauseMute();

    void setResumeMute();

    boolean isMuting();

    void setMuteValue(ICameraP2P.PLAYMODE playMode);

    void getMuteValue();

    int getLiveLastMuteValue();

    boolean isFont();

    void enableDeviceSleep(boolean open);

    boolean isDeviceSleep();

    /**
     * Returns Object, as do getWirelessElectricity, so callers cast the value to use it.
     */
    Object getElectricMode();

    void requestWirelessWakeValue();

    Object getWirelessElectricity();

    void requestWifiSignal();
}
