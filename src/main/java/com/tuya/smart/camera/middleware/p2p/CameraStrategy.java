/*
 * Turns a provider number into a camera implementation class, loaded by name through reflection so
 * that each class is resolved only at runtime.
 */
package com.tuya.smart.camera.middleware.p2p;

public final class CameraStrategy {

    public static Class getCamera(int provider) throws ClassNotFoundException {
        String cameraClassName;
        // An unknown provider throws RuntimeException before any lookup. A known name absent from
        // the classpath throws ClassNotFoundException from Class.forName.
        switch (provider) {
            case 1:
                cameraClassName = "com.tuya.smart.camera.camerasdk.IPCTutkP2PCamera";
                break;
            case 2:
                cameraClassName = "com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera";
                break;
            case 3:
                cameraClassName = "com.tuya.smart.camera.ipccamerasdk.IPCTuyaStationP2PCamera";
                break;
            case 4:
                cameraClassName = "com.tuya.smart.ipc.fisheye.sdk.EapilCameraPlayer";
                break;
            case 9:
                cameraClassName = "com.tuya.smart.camera.ipccamerasdk.virtual.TuyaVirtualCamera";
                break;
            default:
                throw new RuntimeException("provider is not support!!!");

        }
        return Class.forName(cameraClassName);
    }
}
