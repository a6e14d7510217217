/*
 * Wraps a camera session so that every session for one device shares a single camera object held
 * by CameraP2pManager. createCameraP2P fetches that object and counts one more user. With
 * lifecycle binding, the count drops when the activity on top at construction is destroyed. The
 * teardown overrides act only once the count has reached zero, so a decrease must come before they
 * do anything. Without lifecycle binding, nothing in this class lowers the count.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.utils.ActivityUtils;

public class InternalTuyaSmartCameraP2P extends TuyaSmartCameraP2P {

    public static final String TAG = InternalTuyaSmartCameraP2P.class.getName();

    public InternalTuyaSmartCameraP2P(int cameraType, String devId) {
        this(cameraType, devId, true);
    }

    /**
     * bindLifecycle 为 true 时，在顶层 Activity 销毁时减少该设备的引用计数
     */
    public InternalTuyaSmartCameraP2P(int cameraType, String devId
            , boolean bindLifecycle) {
        super(cameraType, devId);
        if (bindLifecycle) {
            bindLifecycle();
        }
    }

    private void bindLifecycle() {
        // Whatever activity is on top when the session is built gets the observer. If it is not an
        // AppCompatActivity, no automatic decrease is registered.
        final Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity instanceof AppCompatActivity) {
            ((AppCompatActivity) topActivity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // The observer removes itself after decrementing, so each bound activity
                    // lowers the count exactly once.
                    if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                        CameraP2pManager.getInstance().decrease(devId);
                        ((AppCompatActivity) topActivity).getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Screens of one device share its camera; each new session counts one more user.
     */
    @Override
    public void createCameraP2P(String devId) {
        this.devId = devId;
        // get must run before increase, because increase ignores a devId that has no holder yet.
        mCameraP2P = CameraP2pManager.getInstance().get(sdkProvider, devId);
        CameraP2pManager.getInstance().increase(devId);
    }

    @Override
    public void destroyCameraBusiness() {
        if (shouldDestroy()) {
            super.destroyCameraBusiness();
        } else {
            L.i(TAG, "destroyCameraBusiness ignore");
        }
    }

    @Override
    public void destroyP2P() {
        if (shouldDestroy()) {
            super.destroyP2P();
            // The count is already zero or below here, so removeCameraReference drops the holder
            // and a later session for this device starts a fresh one.
            CameraP2pManager.getInstance().removeCameraReference(devId);
        } else {
            L.i(TAG, "destroyP2P ignore");
        }
    }

    @Override
    public void removeOnP2PCameraListener() {
        if (shouldDestroy()) {
            super.removeOnP2PCameraListener();
        } else {
            L.i(TAG, "removeOnP2PCameraListener ignore");
        }
    }

    /**
     * True when the device has no holder or its user count is zero or below.
     */
    public boolean shouldDestroy() {
        return CameraP2pManager.getInstance().shouldDestroy(devId);
    }
}
