/*
 * Gives every CreateVideoViewCallback method an empty body, so a subclass overrides only the
 * events it needs; setViewCallback takes this type.
 */
package com.tuya.smart.camera.middleware.widget;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

public abstract class AbsVideoViewCallback implements TuyaCameraView.CreateVideoViewCallback {

    @Override
    public void onCreated(Object surfaceView) {

    }

    @Override
    public void videoViewClick() {

    }

    @Override
    public void startCameraMove(PTZDirection direction) {

    }

    @Override
    public void onActionUP() {

    }
}
