// Stand-in for the device cloud SDK's entry point: hands out the API objects over the in-memory cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.log.ILogInterception;
import com.tuya.smart.camera.ipccamerasdk.standin.StandInCameraDevice;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaOta;

/**
 * Every API object handed out here works on the in-memory CloudState rather than Tuya's cloud over
 * the network, and init loads that state from the data file and powers on the camera devices
 * instead of connecting to a server.
 */
public class TuyaHomeSdk {
    private static final TuyaUser USER = new TuyaUser();
    private static final TuyaHomeData DATA = new TuyaHomeData();
    private static final TuyaHomeManager HOME_MANAGER = new TuyaHomeManager();
    private static final TuyaHomeMember MEMBER = new TuyaHomeMember();
    private static final TuyaSceneManager SCENE_MANAGER = new TuyaSceneManager();
    private static final TuyaSigMesh SIG_MESH = new TuyaSigMesh();
    private static final TuyaSweeper SWEEPER = new TuyaSweeper();
    private static final ITuyaHomeCamera CAMERA = new ITuyaHomeCamera();
    private static final TuyaTimerManager TIMER_MANAGER = new TuyaTimerManager();

    /** Starts the SDK for the app: remembers the application, reads the cloud's data file and switches on its stand-in cameras. */
    public static void init(Application application) {
        TuyaSmartSdk.init(application);
        CloudState.reload();
        StandInCameraDevice.powerOn();
    }

    public static TuyaUser getUserInstance() {
        return USER;
    }

    public static TuyaHomeData getDataInstance() {
        return DATA;
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new ITuyaHome(homeId);
    }

    public static TuyaHomeMember getMemberInstance() {
        return MEMBER;
    }

    public static TuyaSceneManager getSceneManagerInstance() {
        return SCENE_MANAGER;
    }

    public static TuyaSmartScene newSceneInstance(String sceneId) {
        return new TuyaSmartScene(sceneId);
    }

    public static TuyaSigMesh getSigMeshInstance() {
        return SIG_MESH;
    }

    public static TuyaSweeper getSweeperInstance() {
        return SWEEPER;
    }

    public static TuyaTimerManager getTimerManagerInstance() {
        return TIMER_MANAGER;
    }

    public static ITuyaHomeCamera getCameraInstance() {
        return CAMERA;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new ITuyaDevice(devId);
    }

    public static ITuyaGateway newGatewayInstance(String devId) {
        return new ITuyaGateway(devId);
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new ITuyaGroup(groupId);
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new ITuyaOta(devId);
    }

    public static void setLogInterception(int level, ILogInterception interception) {
        L.setLogInterception(level, interception);
    }
}
