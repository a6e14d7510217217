/*
 * Shows one check row per anti-flicker mode the camera offers and, when a row is checked, sends
 * the matching AntiFlickerMode to the camera.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the anti-flicker frequency; checking a row sets it on the camera.
 */
public class CameraAntiFlickerPresenter extends CameraListPresenter {

    public CameraAntiFlickerPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // Row ids are the modes' data point values, and titles come from ipc_anti_flicker_modes in
        // AntiFlickerMode order, so the array and the enum must stay in step.
        return checkList(mMQTTCamera.getAntiFlickerModeRange(), mMQTTCamera.getAntiFlicker(), AntiFlickerMode.values(),
                AntiFlickerMode::getDpValue, R.array.ipc_anti_flicker_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The checked row's id is turned back into its AntiFlickerMode by matching getDpValue;
        // isChecked is not looked at.
        mMQTTCamera.setAntiFlicker(mode(AntiFlickerMode.values(), AntiFlickerMode::getDpValue, id));
    }
}
