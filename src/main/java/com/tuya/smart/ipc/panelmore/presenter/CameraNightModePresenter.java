/*
 * Shows the infrared night mode as a check list, using the camera's reported range and current
 * value. The checked row's mode is written back through setIRNightMode.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the infrared night mode; checking a row sets it on the camera.
 */
public class CameraNightModePresenter extends CameraListPresenter {

    public CameraNightModePresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        return checkList(mMQTTCamera.getNightModeRange(), mMQTTCamera.getNightModeValue(), NightStatusMode.values(),
                NightStatusMode::getDpValue, R.array.ipc_night_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // isChecked is ignored. The row id is turned back into a NightStatusMode with the same
        // values array and getDpValue key that built the rows.
        mMQTTCamera.setIRNightMode(mode(NightStatusMode.values(), NightStatusMode::getDpValue, id));
    }
}
