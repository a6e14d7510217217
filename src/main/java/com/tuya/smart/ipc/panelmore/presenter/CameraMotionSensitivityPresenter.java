/*
 * Shows the motion detection sensitivity as a check list and sends the checked mode to the camera.
 * getItems and onChecked both key the modes by getDpValue over the same
 * MotionMonitorSensitivityMode values, so a row's id and the mode it selects stay matched.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the motion detection sensitivity; checking a row sets it on the camera.
 */
public class CameraMotionSensitivityPresenter extends CameraListPresenter {

    public CameraMotionSensitivityPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // Passes null as the range, where the night mode, night vision, PIR, flip and ring tune
        // lists pass a range read from the camera.
        return checkList(null, mMQTTCamera.getMotionMonitorSensitivityValue(), MotionMonitorSensitivityMode.values(),
                MotionMonitorSensitivityMode::getDpValue, R.array.ipc_motion_sensitivity_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // isChecked is not read, so every check event sends the row's mode.
        mMQTTCamera.setMotionMonitorSensitivityMode(mode(MotionMonitorSensitivityMode.values(), MotionMonitorSensitivityMode::getDpValue, id));
    }
}
