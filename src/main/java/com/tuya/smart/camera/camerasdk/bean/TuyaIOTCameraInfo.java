package com.tuya.smart.camera.camerasdk.bean;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorTalkListener;

import java.lang.ref.WeakReference;

/**
 * One registration in TuyaCameraSDK: the camera's identity hash and its weakly held listeners.
 */
public class TuyaIOTCameraInfo {
    private int id;
    private WeakReference<IRegistorIOTCListener> mIRegistorListener;
    private WeakReference<IRegistorTalkListener> mIRegistorTalkListener;

    /**
     * The id is System.identityHashCode of the camera, the same value the player passes back.
     */
    public void setObjCamera(Object camera) {
        this.id = System.identityHashCode(camera);
    }

    public int getId() {
        return id;
    }

    public WeakReference<IRegistorIOTCListener> getmIRegistorListener() {
        return mIRegistorListener;
    }

    public void setIRegistorListener(WeakReference<IRegistorIOTCListener> listener) {
        this.mIRegistorListener = listener;
    }

    public WeakReference<IRegistorTalkListener> getIRegistorTalkListener() {
        return mIRegistorTalkListener;
    }

    public void setIRegistorTalkListener(WeakReference<IRegistorTalkListener> listener) {
        this.mIRegistorTalkListener = listener;
    }
}
