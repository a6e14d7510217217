package com.tuya.smart.ipc.camera.rnpanel;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

import java.lang.ref.WeakReference;

/**
 * Process-wide singleton that owns the cloud camera and holds only weak links to the P2P and MQTT
 * cameras. This manager therefore never keeps those two cameras alive.
 */
public final class RNTuyaCameraManager {

    private static final String TAG = RNTuyaCameraManager.class.getName();
    private ITYCloudCamera mTuyaSmartCameraCloud;

    private WeakReference<ITuyaMqttCameraDeviceManager> weakMQTTCamera;
    private WeakReference<ITuyaSmartCameraP2P> weakTuyaSmartCameraP2P;

    private RNTuyaCameraManager() {

    }

    public static RNTuyaCameraManager getInstance() {
        return RNTuyaCameraManagerHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, on the first
     * getInstance call. JVM class initialization runs that creation once.
     */
    static class RNTuyaCameraManagerHolder {
        private static RNTuyaCameraManager instance = new RNTuyaCameraManager();

        private RNTuyaCameraManagerHolder() {}
    }


    /**
     * Creates the cloud camera lazily and returns the same object on every later call until
     * destroyRNCameraManager clears it. There is no locking here.
     */
    public ITYCloudCamera createCloudCamera() {
        if (null == mTuyaSmartCameraCloud) {
            mTuyaSmartCameraCloud = new TYCloudCamera();
        }
        return mTuyaSmartCameraCloud;
    }

    /**
     * Deinitializes before dropping the reference, so the next createCloudCamera builds a fresh
     * camera.
     */
    public void destroyRNCameraManager() {
        if (null != mTuyaSmartCameraCloud) {
            mTuyaSmartCameraCloud.deinitCloudCamera();
        }
        mTuyaSmartCameraCloud = null;
    }

    public void setCameraView2CameraP2p(Object cameraView) {
        // Logs and does nothing when no P2P camera was linked or the linked one has been
        // collected.
        if (weakTuyaSmartCameraP2P != null && weakTuyaSmartCameraP2P.get() != null) {
            weakTuyaSmartCameraP2P.get().generateCameraView(cameraView);
        } else {
            L.e(TAG, "setCameraView2CameraP2p cameraP2p no reference");
        }
    }


    public void registerOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener) {
        if (weakTuyaSmartCameraP2P != null && weakTuyaSmartCameraP2P.get() != null) {
            weakTuyaSmartCameraP2P.get().registorOnP2PCameraListener(onP2PCameraListener);
        } else {
            L.e(TAG, "registerOnP2PCameraListener, cameraP2p no reference");
        }
    }

    /**
     * Replaces any earlier link. The overload is picked by the argument's static type.
     */
    public void link(ITuyaSmartCameraP2P p2pCamera) {
        this.weakTuyaSmartCameraP2P = new WeakReference<>(p2pCamera);
    }

    public void link(ITuyaMqttCameraDeviceManager mqttCamera) {
        this.weakMQTTCamera = new WeakReference<>(mqttCamera);
    }

    /**
     * Does nothing if no MQTT camera is linked, it was collected, or it reports no PTZ support.
     * Directions other than the four listed are dropped.
     */
    public void startPtz(PTZDirection direction) {
        if (weakMQTTCamera != null) {
            ITuyaMqttCameraDeviceManager mqttCamera = weakMQTTCamera.get();
            if (mqttCamera != null && mqttCamera.isSupportPTZ()) {
                switch (direction) {
                    case LEFT:
                        mqttCamera.startPtz(PTZDirection.LEFT);
                        break;
                    case UP:
                        mqttCamera.startPtz(PTZDirection.UP);
                        break;
                    case RIGHT:
                        mqttCamera.startPtz(PTZDirection.RIGHT);
                        break;
                    case DOWN:
                        mqttCamera.startPtz(PTZDirection.DOWN);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void stopPtz() {
        if (weakMQTTCamera != null) {
            ITuyaMqttCameraDeviceManager mqttCamera = weakMQTTCamera.get();
            if (mqttCamera != null && mqttCamera.isSupportPTZ()) {
                mqttCamera.stopPtz();
            }
        }
    }

    /**
     * Returns false when nothing is linked or the linked camera was collected.
     */
    public boolean isSupportPtz() {
        if (weakMQTTCamera != null) {
            ITuyaMqttCameraDeviceManager mqttCamera = weakMQTTCamera.get();
            return mqttCamera != null && mqttCamera.isSupportPTZ();
        }
        return false;
    }

}
