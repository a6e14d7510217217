/*
 * Shows the night vision light mode as a check list, using the camera's reported range and current
 * value. The checked row's mode goes back through setNightVisionMode.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the night vision light; checking a row sets it on the camera.
 */
public class CameraNightVisionModePresenter extends CameraListPresenter {

    public CameraNightVisionModePresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        return checkList(mMQTTCamera.getNightVisionModeRange(), mMQTTCamera.getNightVisionModeValue(), NightVisionMode.values(),
                NightVisionMode::getDpValue, R.array.ipc_night_vision_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // isChecked is not consulted. The id maps back to a NightVisionMode through the same
        // getDpValue key used in getItems, so both must change together.
        mMQTTCamera.setNightVisionMode(mode(NightVisionMode.values(), NightVisionMode::getDpValue, id));
    }
}
