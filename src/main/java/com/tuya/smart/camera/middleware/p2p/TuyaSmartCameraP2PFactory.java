/*
 * Creates camera sessions in two ways. createCameraP2PInside builds a new session per call: the
 * virtual camera for type 9, otherwise the reference-counted internal one. createCameraP2P builds
 * the base TuyaSmartCameraP2P. The deprecated pair keeps a single ICameraP2P for the whole
 * process, built by reflection through CameraStrategy. That instance lives in a static field until
 * onDestroyTuyaSmartCamera destroys it and clears it.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

public class TuyaSmartCameraP2PFactory {
    public static final String TAG = "TuyaSmartCameraP2PFactory";
    /**
     * volatile lets double-checked locking in generateTuyaSmartCamera publish a fully constructed
     * instance to other threads.
     */
    public volatile static ICameraP2P mTuyaSmartCamera;


    public static ITuyaSmartCameraP2P<Object> createCameraP2PInside(int cameraType, String devId) {
        return createCameraP2PInside(cameraType, devId, true);
    }

    /**
     * @param cameraType    设备类型
     * @param devId         设备 id
     * @param bindLifecycle 是否绑定 lifecycle 的标识符
     * @return ITuyaSmartCameraP2P实例 根据 cameraType 决定具体实现为 TuyaSmartVirtualCameraP2P 或者 InternalTuyaSmartCameraP2P 的实例
     * @see InternalTuyaSmartCameraP2P#InternalTuyaSmartCameraP2P(int, java.lang.String)  InternalTuyaSmartCameraP2P
     * @see InternalTuyaSmartCameraP2P#InternalTuyaSmartCameraP2P(int, java.lang.String, boolean) InternalTuyaSmartCameraP2P
     * @see TuyaSmartVirtualCameraP2P#TuyaSmartVirtualCameraP2P(int, java.lang.String) TuyaSmartVirtualCameraP2P
     */
    public static ITuyaSmartCameraP2P<Object> createCameraP2PInside(int cameraType, String devId
            , boolean bindLifecycle) {
        // 9 is also the virtual camera provider in CameraStrategy. bindLifecycle has no effect for
        // it.
        if (cameraType == 9) {
            return new TuyaSmartVirtualCameraP2P(cameraType, devId);
        } else {
            return new InternalTuyaSmartCameraP2P(cameraType, devId, bindLifecycle);
        }
    }

    public static ITuyaSmartCameraP2P createCameraP2P(int cameraType, String devId) {
        return new TuyaSmartCameraP2P(cameraType, devId);
    }


    @Deprecated
    public static ICameraP2P generateTuyaSmartCamera(int cameraType) {
        // The first successful call fixes the instance, so later calls with another cameraType
        // still get it. If construction fails, the field stays null, null is returned, and the
        // next call tries again.
        if (mTuyaSmartCamera == null) {
            synchronized (TuyaSmartCameraP2PFactory.class) {
                if (mTuyaSmartCamera == null) {
                    try {
                        mTuyaSmartCamera = (ICameraP2P) CameraStrategy.getCamera(cameraType).getConstructor().newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.i(TAG, "generateCamera failed, provider: " + cameraType);
                    }
                }
            }
        }

        return mTuyaSmartCamera;
    }


    /**
     * 停止相机渲染和Camera资源释放
     */
    @Deprecated
    public static void onDestroyTuyaSmartCamera() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.destroyP2P();
            // Clearing the field lets the next generateTuyaSmartCamera build a new camera.
            mTuyaSmartCamera = null;
        }
    }
}
