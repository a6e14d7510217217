package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.view.GestureDetector;
import android.view.View;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;

/**
 * The view a player renders into, as TuyaCameraView drives it. The view itself (getView) is what
 * ICameraP2P.generateCameraView gets.
 */
public abstract class AbsMonitorViewProxy {

    public abstract View getView();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void setAutoRotation(boolean rotation);

    public abstract void setOnMonitorClickListener(MonitorClickCallback callback);

    public abstract void setOnGestureListener(GestureDetector detector);

    public abstract void setOnRenderDirectionCallback(OnRenderDirectionCallback callback);

    public abstract void setZoomListener(OnRenderZoomListener listener);

    /**
     * mode: 0 keeps the picture's aspect inside the view, 1 fills the view.
     */
    public abstract void setShowMode(int mode);

    public abstract void setFullScale();

    public abstract void setScaleMultiple(float multiple);

    public abstract float getScale();

    public abstract boolean isRockMode();

    public abstract void setRockerEnabled(boolean enabled);

    public abstract void setRockerAvailableDirection(boolean left, boolean right, boolean up, boolean down);

    /**
     * Fish-eye players only.
     */
    public void setEapilViewMode(int mode) {
    }

    public void setEapilViewTemple(String md5, int index) {
    }
}
