package com.tuya.smart.camera.middleware.widget;

/**
 * No-op defaults let subclasses override only the callbacks they need. onCreated receives the
 * monitor view.
 */
public abstract class AbsVideoViewCallback implements TuyaCameraView.CreateVideoViewCallback {

    @Override
    public void onCreated(Object surfaceView) {

    }

    @Override
    public void videoViewClick() {

    }

    @Override
    public void startCameraMove(int direction) {

    }

    @Override
    public void onActionUP() {

    }
}
