/*
 * Holds one process-wide flag that records whether a multi-camera panel is in use. Code that sets
 * the flag must also clear it, because nothing here resets it.
 */
package com.tuya.smart.camera.base.utils;

public final class CameraMultiLifeCycleUtils {

    private boolean isInMultiCameraPanel = false;

    private CameraMultiLifeCycleUtils() {

    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    static class SingletonHolder {
        private final static CameraMultiLifeCycleUtils INSTANCE = new CameraMultiLifeCycleUtils();

        private SingletonHolder() {
        }
    }

    public static CameraMultiLifeCycleUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isInMultiCameraPanel() {
        return isInMultiCameraPanel;
    }

    public void setInMultiCameraPanel(boolean inMultiCameraPanel) {
        this.isInMultiCameraPanel = inMultiCameraPanel;
    }
}
