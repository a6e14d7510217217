/*
 * Adapts the abstract monitor contract onto one Monitor view created with the proxy, forwarding
 * each call to the matching setter; resume and pause only toggle whether incoming frames are
 * converted, so a paused view keeps showing its last picture.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;

/**
 * Proxy of the Monitor view that the Tuya P2P players render into.
 */
public class MonitorViewProxy extends AbsMonitorViewProxy {
    private final Monitor mMonitor;

    /**
     * The Monitor is created once here and returned by getView for the proxy's whole life.
     */
    public MonitorViewProxy(Context context) {
        mMonitor = new Monitor(context);
    }

    @Override
    public View getView() {
        return mMonitor;
    }

    @Override
    public void onResume() {
        mMonitor.setPaused(false);
    }

    @Override
    public void onPause() {
        mMonitor.setPaused(true);
    }

    /**
     * The picture is fitted to the view's current size, so it follows a rotation by itself.
     */
    @Override
    public void setAutoRotation(boolean rotation) {
    }

    @Override
    public void setOnMonitorClickListener(MonitorClickCallback callback) {
        mMonitor.setClickCallback(callback);
    }

    @Override
    public void setOnGestureListener(GestureDetector detector) {
        mMonitor.setGestureDetector(detector);
    }

    @Override
    public void setOnRenderDirectionCallback(OnRenderDirectionCallback callback) {
        mMonitor.setDirectionCallback(callback);
    }

    @Override
    public void setZoomListener(OnRenderZoomListener listener) {
        mMonitor.setZoomListener(listener);
    }

    @Override
    public void setShowMode(int mode) {
        mMonitor.setShowMode(mode);
    }

    @Override
    public void setFullScale() {
        // Full scale means a multiplier of 1 over the fitted size, and the zoom listener still
        // receives 1.0.
        mMonitor.setScale(1.0f);
    }

    @Override
    public void setScaleMultiple(float multiple) {
        // The multiple replaces the current scale rather than multiplying it, so calling with 2
        // twice still gives 2.
        mMonitor.setScale(multiple);
    }

    @Override
    public float getScale() {
        return mMonitor.getScale();
    }

    @Override
    public boolean isRockMode() {
        // Rock mode is just the rocker flag; direction callbacks fire only when it is on and a
        // callback is set.
        return mMonitor.isRockerEnabled();
    }

    @Override
    public void setRockerEnabled(boolean enabled) {
        mMonitor.setRockerEnabled(enabled);
    }

    @Override
    public void setRockerAvailableDirection(boolean left, boolean right, boolean up, boolean down) {
        mMonitor.setRockerDirections(left, right, up, down);
    }
}
