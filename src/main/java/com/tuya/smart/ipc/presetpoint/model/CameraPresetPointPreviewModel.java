/*
 * Adds preset point, PTZ direction and lens focus calls to the live panel model. Each one forwards
 * to the inherited device manager.
 */
package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.blackpanel.model.CameraPanelModel;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;

import java.util.List;

/**
 * The live panel's model plus the preset point and lens commands of the device.
 */
public class CameraPresetPointPreviewModel extends CameraPanelModel {

    public CameraPresetPointPreviewModel(Context context, SafeHandler handler, String devId) {
        super(context, handler, devId);
    }

    /**
     * Sends the point to the device through setPresetAction.
     */
    public void rotatePoint(String point) {
        mMQTTCamera.setPresetAction(point);
    }

    public void setPresetSet(String point) {
        mMQTTCamera.setPresetSet(point);
    }

    /**
     * The direction data point values the device accepts. supportDirection in the preview
     * presenter reads them.
     */
    public List<String> getPtzDirection() {
        return mMQTTCamera.getPtzDirection();
    }

    public boolean isSupportFocus() {
        return mMQTTCamera.isSupportCameraFocus();
    }

    public void setFocus(CameraFocus focus) {
        mMQTTCamera.setCameraFocus(focus);
    }

    /**
     * Ends a focus change started with setFocus.
     */
    public void stopFocus() {
        mMQTTCamera.stopCameraFocus();
    }
}
