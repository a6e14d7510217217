/*
 * Keeps one shared camera holder per device id and counts how many sessions use it, so the camera
 * is torn down only when no user is left. get creates a holder the first time a device id is asked
 * for. increase and decrease move its count, and removeCameraReference drops the holder once the
 * count is zero or below. Most methods lock on the instance, and CameraP2PModuleManager also locks
 * on it while iterating the map. shouldDestroy and getCameraSize read without the lock.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.HashMap;
import java.util.Map;

public class CameraP2pManager {
    public static final String TAG = CameraP2pManager.class.getName();
    /**
     * Public and unsynchronized, so code that iterates it must hold this instance's lock, as the
     * mutating methods do.
     */
    public Map<String, CameraP2pHolder> cameraP2pHolderMap;

    private CameraP2pManager() {
        cameraP2pHolderMap = new HashMap<>();
    }

    public static CameraP2pManager getInstance() {
        return CameraP2pManagerHolder.instance;
    }

    /**
     * Only the first call for a devId uses provider. Later calls return the existing holder's
     * camera whatever provider they pass. This does not count a user, so callers call increase
     * afterwards.
     */
    public ICameraP2P get(int provider, String devId) {
        synchronized (this) {
            if (!cameraP2pHolderMap.containsKey(devId)) {
                cameraP2pHolderMap.put(devId, new CameraP2pHolder(provider, devId));
                L.d(TAG, "create CameraP2pHolder, devId: " + devId);
            }
            CameraP2pHolder holder = cameraP2pHolderMap.get(devId);
            return holder != null ? holder.getCameraP2P() : null;
        }
    }

    /**
     * A count of zero or below counts as unused, so an extra decrease still allows destruction.
     */
    public boolean shouldDestroy(String devId) {
        CameraP2pHolder holder = cameraP2pHolderMap.get(devId);
        return holder == null || holder.getUserNum() <= 0;
    }

    public int getCameraSize() {
        return cameraP2pHolderMap.size();
    }

    public synchronized void removeCameraReference(String devId) {
        CameraP2pHolder holder = cameraP2pHolderMap.get(devId);
        if (holder != null) {
            if (shouldDestroy(devId)) {
                if (holder.getCameraP2P() != null) {
                    L.d(TAG, "removeCameraReference, devId: " + devId);
                    cameraP2pHolderMap.remove(devId);
                    if (cameraP2pHolderMap.isEmpty()) {
                        L.d(TAG, "deinit all module");
                    }
                    holder.setCameraP2P(null);
                }
            } else {
                L.d(TAG, "removeCameraReference ignore, devId: " + devId);
            }
        } else {
            L.d(TAG, "removeCameraReference but holder is empty, devId: " + devId);
        }
        L.d(TAG, "camera size: " + getCameraSize());
    }


    /**
     * Ignored, apart from a log line, when get has not yet created a holder for devId, so get must
     * come first.
     */
    public synchronized void increase(String devId) {
        CameraP2pHolder holder = cameraP2pHolderMap.get(devId);
        if (holder != null) {
            holder.setUserNum(holder.getUserNum() + 1);
            L.d(TAG, "increase, now: " + holder.getUserNum() + " devId: " + devId);
        } else {
            L.d(TAG, "increase but holder is empty, devId: " + devId);
        }
    }

    /**
     * The count is not clamped and can go negative.
     */
    public synchronized void decrease(String devId) {
        CameraP2pHolder holder = cameraP2pHolderMap.get(devId);
        if (holder != null) {
            holder.setUserNum(holder.getUserNum() - 1);
            L.d(TAG, "decrease, now: " + holder.getUserNum() + " devId: " + devId);
        } else {
            L.d(TAG, "decrease but holder is empty, devId: " + devId);
        }
    }


    /**
     * The JVM initializes this nested class on first access, which makes the singleton lazy and
     * thread-safe without explicit locking.
     */
    public static class CameraP2pManagerHolder {
        public static CameraP2pManager instance = new CameraP2pManager();
    }
}
