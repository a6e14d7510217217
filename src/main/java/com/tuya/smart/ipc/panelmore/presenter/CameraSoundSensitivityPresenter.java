/*
 * Lists the camera's sound sensitivity modes from SoundSensitivityMode, with the current value
 * passed in so the list can compare it, and writes the checked mode back through the camera
 * manager the parent presenter holds.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the sound detection sensitivity; checking a row sets it on the camera.
 */
public class CameraSoundSensitivityPresenter extends CameraListPresenter {

    public CameraSoundSensitivityPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // Each mode is keyed by its data-point value and labelled from the
        // ipc_sound_sensitivity_modes string array.
        return checkList(null, mMQTTCamera.getSoundSensitivityValue(), SoundSensitivityMode.values(),
                SoundSensitivityMode::getDpValue, R.array.ipc_sound_sensitivity_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id is resolved to a mode through each mode's data-point value, the same key
        // getItems uses.
        mMQTTCamera.setSoundSensitivity(mode(SoundSensitivityMode.values(), SoundSensitivityMode::getDpValue, id));
    }
}
