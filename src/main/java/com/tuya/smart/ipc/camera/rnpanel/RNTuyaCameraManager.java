/*
 * Keeps one process-wide manager, created lazily through a holder class, that hands out the
 * cameras a camera panel works with and forwards commands to them. The cloud camera is held
 * strongly and reused until destroyRNCameraManager. The P2P camera, the linked P2P middleware and
 * the linked MQTT device manager are held through weak references, so this class never keeps them
 * alive. Callers must link the P2P middleware and the MQTT manager before the forwarding methods
 * act; createMqttCamera links its own manager. When a target is unlinked or collected, view and
 * listener calls log an error and PTZ calls do nothing.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.utils.DiffServiceUtil;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

import java.lang.ref.WeakReference;

public final class RNTuyaCameraManager {

    private static final String TAG = RNTuyaCameraManager.class.getName();
    /**
     * Strong reference that stays alive and initialized until destroyRNCameraManager deinitializes
     * and clears it.
     */
    private ITYCloudCamera mTuyaSmartCameraCloud;

    /**
     * Weak links: once their owners drop these objects, get() returns null and the forwarding
     * methods below skip them.
     */
    private WeakReference<ITuyaMqttCameraDeviceManager> weakMQTTCamera;
    private WeakReference<ITuyaSmartCameraP2P> weakTuyaSmartCameraP2P;
    private WeakReference<ICameraP2P> weakCameraP2P;

    private RNTuyaCameraManager() {

    }

    /**
     * The holder's static field is initialized on first access, so the instance is built on the
     * first call, and JVM class initialization makes that single construction thread-safe.
     */
    public static RNTuyaCameraManager getInstance() {
        return RNTuyaCameraManagerHolder.instance;
    }

    static class RNTuyaCameraManagerHolder {
        private static RNTuyaCameraManager instance = new RNTuyaCameraManager();

        private RNTuyaCameraManagerHolder() {}
    }


    /**
     * Creates the cloud camera lazily (the platform plugin's, else the SDK's) and returns the same object on every later call until
     * destroyRNCameraManager clears it. There is no locking here.
     */
    public ITYCloudCamera createCloudCamera() {
        if (null == mTuyaSmartCameraCloud) {
            IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
            Object created = plugin == null ? null : plugin.createCloudCamera(null);
            mTuyaSmartCameraCloud = created instanceof ITYCloudCamera ? (ITYCloudCamera) created : new TYCloudCamera();
        }
        return mTuyaSmartCameraCloud;
    }

    /**
     * The panel's P2P camera of that SDK provider, from the platform plugin (null without one); the
     * module and the video view get the same camera while either holds it. It learns its device
     * in createDevice.
     */
    public ICameraP2P createP2PCamera(int sdkType) {
        // A cached camera that is still reachable is returned as is. The plugin is asked only when
        // none is cached, and with no plugin the result stays null.
        ICameraP2P camera = weakCameraP2P == null ? null : weakCameraP2P.get();
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        Object created = (camera == null && plugin != null) ? plugin.createCameraP2P(sdkType, null) : null;
        // A result that is not an ICameraP2P is discarded, so nothing is cached and null comes
        // back.
        if (created instanceof ICameraP2P) {
            camera = (ICameraP2P) created;
            weakCameraP2P = new WeakReference<>(camera);
        }
        return camera;
    }

    /**
     * Builds a new manager on every call and makes it the linked one, replacing any earlier link.
     * Because the link is weak, the caller must keep the returned object for the PTZ methods to
     * keep working.
     */
    public ITuyaMqttCameraDeviceManager createMqttCamera(String devId) {
        ITuyaMqttCameraDeviceManager mqttCamera = new MqttIPCCameraDeviceManager(devId, null);
        link(mqttCamera);
        return mqttCamera;
    }

    /**
     * Deinitializes before dropping the reference, so the next createCloudCamera builds a fresh
     * camera; the next createP2PCamera builds a fresh one too.
     */
    public void destroyRNCameraManager() {
        if (null != mTuyaSmartCameraCloud) {
            mTuyaSmartCameraCloud.deinitCloudCamera();
        }
        mTuyaSmartCameraCloud = null;
        weakCameraP2P = null;
    }

    /**
     * Needs link(ITuyaSmartCameraP2P) first; without a reachable linked object, only an error is
     * logged.
     */
    public void setCameraView2CameraP2p(Object cameraView) {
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
     * Only one P2P middleware is linked at a time; a later call replaces the earlier one.
     */
    public void link(ITuyaSmartCameraP2P p2pCamera) {
        this.weakTuyaSmartCameraP2P = new WeakReference<>(p2pCamera);
    }

    public void link(ITuyaMqttCameraDeviceManager mqttCamera) {
        this.weakMQTTCamera = new WeakReference<>(mqttCamera);
    }

    /**
     * Acts only when the linked manager is reachable and reports PTZ support. The four named
     * directions are passed on, and any other value reaches the default branch and sends nothing.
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
     * False when nothing is linked, when the linked manager was collected, or when it reports no
     * PTZ support.
     */
    public boolean isSupportPtz() {
        if (weakMQTTCamera != null) {
            ITuyaMqttCameraDeviceManager mqttCamera = weakMQTTCamera.get();
            return mqttCamera != null && mqttCamera.isSupportPTZ();
        }
        return false;
    }

}
